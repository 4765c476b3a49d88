/*
 * Main window of the program: an empty content area under a menu bar whose Cadastro menu opens the
 * client and supplier forms. main builds the window on the event dispatch thread, and closing it
 * ends the program. Each menu choice creates a new form. The client form is a separate frame, so
 * several can be open at once, while the supplier dialog is modal and blocks this frame until it
 * is closed.
 */
package torrilio;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;

public class MenuPrincipal extends JFrame {

    public MenuPrincipal() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        miCliente = new JMenuItem();
        miFornecedor = new JMenuItem();
        jMenu2 = new JMenu();
        jMenu3 = new JMenu();

        // Exiting here ends the program even while client windows are still open.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jMenu1.setText("Cadastro");
        jMenu1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenu1ActionPerformed(evt);
            }
        });

        // Ctrl+C opens the client form whenever this window has focus, and the mnemonic C works
        // while the Cadastro menu is open.
        miCliente.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        miCliente.setMnemonic('C');
        miCliente.setText("Clientes");
        miCliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miClienteActionPerformed(evt);
            }
        });
        jMenu1.add(miCliente);

        miFornecedor.setMnemonic('F');
        miFornecedor.setText("Fornecedores");
        miFornecedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miFornecedorActionPerformed(evt);
            }
        });
        jMenu1.add(miFornecedor);

        jMenuBar1.add(jMenu1);

        jMenu2.setText("Movimentos");
        jMenuBar1.add(jMenu2);

        jMenu3.setText("Término");
        jMenuBar1.add(jMenu3);

        setJMenuBar(jMenuBar1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // A gap with a preferred size of 400 by 279 gives pack() a size for the empty frame, and
        // Short.MAX_VALUE lets it grow.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
           .add(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
           .add(0, 279, Short.MAX_VALUE)
        );

        pack();
    }

    private void miFornecedorActionPerformed(ActionEvent evt) {
        // Modal with this frame as its owner, so setVisible blocks until the dialog closes.
        new CadastroFornecedores(this, true).setVisible(true);
    }

    private void miClienteActionPerformed(ActionEvent evt) {
        // Not tied to this frame. Each choice opens another window with its own database
        // connection.
        new CadastroClientes().setVisible(true);
    }

    private void jMenu1ActionPerformed(ActionEvent evt) {
       
    }

    public static void main(String args[]) {
       
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new MenuPrincipal().setVisible(true);
            }
        });
    }

    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenu jMenu3;
    private JMenuBar jMenuBar1;
    private JMenuItem miCliente;
    private JMenuItem miFornecedor;

}
