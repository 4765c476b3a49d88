package torrilio;

public class CadastroFornecedores extends javax.swing.JDialog {

    /** Creates new form CadastroFornecedores */
    public CadastroFornecedores(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Janelinha");
        setResizable(false);
        addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tecla(evt);
            }
        });

        pack();
    }

    /**
     * Prints every key pressed while the dialog has focus.
     */
    private void tecla(java.awt.event.KeyEvent evt) {
        System.out.println(evt.getKeyChar()+" "+evt.getKeyCode()+" "+evt.getKeyLocation());
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
            System.out.println("voce deu um enter");
    }

    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // With no owner Swing lends its shared hidden frame, which is disposed with the
                // dialog, so closing the dialog ends the program.
                new CadastroFornecedores(null, true).setVisible(true);
            }
        });
    }

}
