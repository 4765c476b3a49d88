/*
 * Shows a message in an information dialog titled Aviso, with no parent window.
 */
package torrilio;

import javax.swing.JOptionPane;

public class Util {
    static void Aviso(String Mensagem)
    {
        JOptionPane.showMessageDialog(null, Mensagem, "Aviso", JOptionPane.INFORMATION_MESSAGE);
    }
}
