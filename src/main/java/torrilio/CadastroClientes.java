/*
 * Shows the clientes table one row at a time in a window backed by a JDBC connection, and lets the
 * user step through, search, insert, update and delete rows. The constructor opens the connection
 * and calls btAtualizarActionPerformed, which loads a scrollable result set ordered by Codigo into
 * the shared field rs. The navigation and search handlers then move that cursor and call
 * MostraRegistros to copy the current row into the text fields. Writes go through prepared
 * statements on the same connection, and a successful write ends with a reload. The window has two
 * modes, told apart by whether tfNome is editable: browsing with locked fields, and editing, where
 * Incluir reads Ok and Alterar reads Cancelar.
 */
package torrilio;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class CadastroClientes extends JFrame {

    /**
     * Opened once in the constructor and kept for the window's life. It stays null when the
     * connection fails, and every database action then ends in its handler's catch block.
     */
    private Connection Conexao;
    /**
     * Closed and replaced on every refresh. While it is null or closed, every navigation button
     * shows the access error dialog.
     */
    private ResultSet rs;
    
    public CadastroClientes() {
        
        Conexao = null;
        rs = null;
        
        initComponents();
        
        // Informações para acesso ao Banco de Dados
        String LocalBancoDados = System.getProperty("cadastro.url", "jdbc:mysql://10.3.3.16:3306/cadastro");
        // As with the URL, the user and password are read from the system properties
        // cadastro.usuario and cadastro.senha, and the second argument is used only when the
        // property is absent.
        String Usuario = System.getProperty("cadastro.usuario", "root");
        String Senha = System.getProperty("cadastro.senha", "<DB_PASSWORD>");
        String NomeDriver = "com.mysql.jdbc.Driver";
        
        // Ativar o Driver
        try
        {
            // Loading the class registers the MySQL driver with DriverManager. A failure here is
            // only printed, and the connection attempt below then fails and is printed as well.
            Class.forName(NomeDriver).newInstance();
        }
        catch (InstantiationException ex)
        {
            ex.printStackTrace();
        }
        catch (ClassNotFoundException ex)
        {
            ex.printStackTrace();
        }
        catch (IllegalAccessException ex)
        {
            ex.printStackTrace();
        }
        
        // Criar Conexao
        try
        {
            // On SQLException Conexao stays null. The window still opens, and the refresh that
            // follows shows the access error dialog.
            Conexao = DriverManager.getConnection(LocalBancoDados, Usuario, Senha);
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
        }

        // Atualizar o rs
        btAtualizarActionPerformed(null);
        
        
        
    }

    /**
     * Builds the layout: labels and locked fields in the centre, the four navigation buttons below
     * them, the five action buttons on the east side and Fechar at the bottom. Each button's
     * listener only forwards to its handler method.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel5 = new JPanel();
        jPanel9 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jPanel6 = new JPanel();
        jPanel8 = new JPanel();
        tfCodigo = new JTextField();
        tfNome = new JTextField();
        tfEndereco = new JTextField();
        tfSalario = new JTextField();
        tfDataNasc = new JTextField();
        jPanel7 = new JPanel();
        btPrimeiro = new JButton();
        btRetrocede = new JButton();
        btAvanca = new JButton();
        btUltimo = new JButton();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btIncluir = new JButton();
        btAlterar = new JButton();
        btExcluir = new JButton();
        btBuscar = new JButton();
        btAtualizar = new JButton();
        jPanel3 = new JPanel();
        btFechar = new JButton();

        // Closing disposes only this window rather than exiting the program.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Cadastro de Clientes");

        jPanel1.setLayout(new BorderLayout());

        jPanel5.setLayout(new BorderLayout());

        // Five rows with a 5-pixel vertical gap, one for each label, in the same order as the five
        // fields added to jPanel8.
        jPanel9.setLayout(new GridLayout(5, 1, 0, 5));

        jLabel1.setText("Código");
        jPanel9.add(jLabel1);

        jLabel2.setText("Nome");
        jPanel9.add(jLabel2);

        jLabel3.setText("Endereco ");
        jPanel9.add(jLabel3);

        jLabel4.setText("Salário");
        jPanel9.add(jLabel4);

        jLabel5.setText("Data Nasc. ");
        jPanel9.add(jLabel5);

        jPanel5.add(jPanel9, BorderLayout.NORTH);

        jPanel1.add(jPanel5, BorderLayout.WEST);

        jPanel6.setLayout(new BorderLayout());

        jPanel8.setLayout(new GridLayout(5, 1));

        // The fields start locked because the window opens in browse mode; DestravaCampos unlocks
        // them for editing.
        tfCodigo.setEditable(false);
        jPanel8.add(tfCodigo);

        tfNome.setEditable(false);
        jPanel8.add(tfNome);

        tfEndereco.setEditable(false);
        jPanel8.add(tfEndereco);

        tfSalario.setEditable(false);
        jPanel8.add(tfSalario);

        tfDataNasc.setEditable(false);
        jPanel8.add(tfDataNasc);

        jPanel6.add(jPanel8, BorderLayout.NORTH);

        jPanel1.add(jPanel6, BorderLayout.CENTER);

        jPanel7.setLayout(new GridLayout(1, 4));

        btPrimeiro.setText("|<");
        btPrimeiro.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btPrimeiroActionPerformed(evt);
            }
        });
        jPanel7.add(btPrimeiro);

        btRetrocede.setText("<");
        btRetrocede.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btRetrocedeActionPerformed(evt);
            }
        });
        jPanel7.add(btRetrocede);

        btAvanca.setText(">");
        btAvanca.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btAvancaActionPerformed(evt);
            }
        });
        jPanel7.add(btAvanca);

        btUltimo.setText(">|");
        btUltimo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btUltimoActionPerformed(evt);
            }
        });
        jPanel7.add(btUltimo);

        jPanel1.add(jPanel7, BorderLayout.SOUTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());

        jPanel4.setLayout(new GridLayout(5, 1));

        btIncluir.setText("Incluir");
        btIncluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btIncluirActionPerformed(evt);
            }
        });
        jPanel4.add(btIncluir);

        btAlterar.setText("Alterar");
        btAlterar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btAlterarActionPerformed(evt);
            }
        });
        jPanel4.add(btAlterar);

        btExcluir.setText("Excluir");
        btExcluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btExcluirActionPerformed(evt);
            }
        });
        jPanel4.add(btExcluir);

        btBuscar.setText("Buscar");
        btBuscar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btBuscarActionPerformed(evt);
            }
        });
        jPanel4.add(btBuscar);

        btAtualizar.setText("Atualizar");
        btAtualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btAtualizarActionPerformed(evt);
            }
        });
        jPanel4.add(btAtualizar);

        jPanel2.add(jPanel4, BorderLayout.NORTH);

        getContentPane().add(jPanel2, BorderLayout.EAST);

        jPanel3.setLayout(new FlowLayout(FlowLayout.RIGHT));

        btFechar.setText("Fechar");
        btFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });
        jPanel3.add(btFechar);

        getContentPane().add(jPanel3, BorderLayout.SOUTH);

        pack();
    }

    private void btFecharActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * In edit mode this button reads Cancelar. It restores the buttons, locks the fields and
     * re-shows the current row over the typed values. In browse mode, when a code is shown, it
     * unlocks the fields but tfCodigo, so that Ok updates the shown row.
     */
    private void btAlterarActionPerformed(java.awt.event.ActionEvent evt) {
        // An editable tfNome marks edit mode, whether Incluir or Alterar started it.
        if (tfNome.isEditable()) {
            DesAtivaBotoesControle();
            TravaCampos();
            MostraRegistros();
        } else if (tfCodigo.getText().isEmpty() == false) {
            AtivaBotoesControle();
            DestravaCampos();
            // Keeping the code locked makes btIncluirActionPerformed take the UPDATE branch, which
            // uses this code in its WHERE clause.
            tfCodigo.setEditable(false);
            tfNome.grabFocus();
        }
    }

    /**
     * Two-mode button. In browse mode it clears and unlocks every field for a new row. In edit
     * mode, shown as Ok, it writes the fields as an INSERT when tfCodigo is editable, or otherwise
     * as an UPDATE keyed by tfCodigo.
     */
    private void btIncluirActionPerformed(ActionEvent evt) {
        if (tfNome.isEditable()) {
            try {
                // tfCodigo is editable only when this button started edit mode, because Alterar
                // locks it again.
                if (tfCodigo.isEditable())
                {
                    PreparedStatement ps = Conexao.prepareStatement("Insert into clientes(Codigo, Nome, Endereco, Salario, Data) values (?,?,?,?,?)");
                    // All five values are sent as strings, so the database does the conversion for
                    // Salario and Data. An empty field is sent as an empty string, not as NULL.
                    ps.setString(1, tfCodigo.getText());
                    ps.setString(2, tfNome.getText());
                    ps.setString(3, tfEndereco.getText());
                    ps.setString(4, tfSalario.getText());
                    ps.setString(5, tfDataNasc.getText());
                    ps.execute();
                    ps.close();
                    // The form goes back to browse mode only after execute succeeds. If execute
                    // throws, the catch leaves the form in edit mode with the typed values still
                    // in place.
                    DesAtivaBotoesControle();
                    TravaCampos();
                    System.out.println("´a coisa");
                } else {
                    PreparedStatement ps = Conexao.prepareStatement("Update clientes set Nome=?, Endereco=?, Salario=?, Data=? where Codigo=?");
                    ps.setString(1, tfNome.getText());
                    ps.setString(2, tfEndereco.getText());
                    ps.setString(3, tfSalario.getText());
                    ps.setString(4, tfDataNasc.getText());
                    ps.setString(5, tfCodigo.getText());
                    ps.execute();
                    ps.close();
                    DesAtivaBotoesControle();
                    TravaCampos();
                }
                // The reload moves to the first row by code, so the row just written is not
                // necessarily the one shown afterwards.
                btAtualizarActionPerformed(null);
        
            } catch (Exception e){
                // Also reached when Conexao is null. The exception text is added to the message so
                // the cause can be told apart.
                JOptionPane.showMessageDialog(null, "Erro ao Incluir o Registro Atual!"+e,"Erro",JOptionPane.ERROR_MESSAGE);
            }
        } else{
            // Focus goes to the code field because a new row needs its key typed first.
            AtivaBotoesControle();
            DestravaCampos();
            LimpaCampos();
            tfCodigo.grabFocus();
        }
    }
    private void LimpaCampos(){
        tfCodigo.setText("");
        tfNome.setText("");
        tfEndereco.setText("");
        tfSalario.setText("");
        tfDataNasc.setText("");
    }
    private void DestravaCampos(){
        tfCodigo.setEditable(true);
        tfNome.setEditable(true);
        tfEndereco.setEditable(true);
        tfSalario.setEditable(true);
        tfDataNasc.setEditable(true);
    }
    private void TravaCampos(){
        tfCodigo.setEditable(false);
        tfNome.setEditable(false);
        tfEndereco.setEditable(false);
        tfSalario.setEditable(false);
        tfDataNasc.setEditable(false);
    }
    /**
     * Edit mode: only Ok and Cancelar stay usable, so the cursor and the table cannot change while
     * the fields are being typed.
     */
    private void AtivaBotoesControle(){
        btIncluir.setText("Ok");
        btAlterar.setText("Cancelar");
        btExcluir.setEnabled(false);
        btBuscar.setEnabled(false);
        btAtualizar.setEnabled(false);
        btPrimeiro.setEnabled(false);
        btRetrocede.setEnabled(false);
        btAvanca.setEnabled(false);
        btUltimo.setEnabled(false);
    }
    /**
     * Browse mode, the reverse of AtivaBotoesControle.
     */
    private void DesAtivaBotoesControle(){
        btIncluir.setText("Incluir");
        btAlterar.setText("Alterar");
        btExcluir.setEnabled(true);
        btBuscar.setEnabled(true);
        btAtualizar.setEnabled(true);
        btPrimeiro.setEnabled(true);
        btRetrocede.setEnabled(true);
        btAvanca.setEnabled(true);
        btUltimo.setEnabled(true);
    }

    /**
     * Deletes the row whose code is shown, but only when a code is shown and the user answers Yes.
     * Answering No or closing the dialog does nothing.
     */
    private void btExcluirActionPerformed(java.awt.event.ActionEvent evt) {
         // delete From clientes where Codigo='001'
        if( tfCodigo.getText().isEmpty() == false)
             if (JOptionPane.showConfirmDialog(null,"Deseja Excluir o Registro?", 
                    "Confirmar",JOptionPane.YES_NO_OPTION)
                    == JOptionPane.YES_OPTION)
            {
                java.sql.PreparedStatement st = null;
                try {
                    st = Conexao.prepareStatement("Delete From clientes Where Codigo=?");
                    st.setString(1, tfCodigo.getText());
                    st.execute();
                    st.close();

                    // After the delete the cursor's row no longer exists, so the reload shows the
                    // first remaining row, or empty fields if none are left.
                    btAtualizarActionPerformed(null);
        
                } catch (Exception e){
                    JOptionPane.showMessageDialog(null, "Erro ao Excluir o Registro Atual!","Erro",JOptionPane.ERROR_MESSAGE);
                }
            }

    }

    private void btRetrocedeActionPerformed(java.awt.event.ActionEvent evt) {
        try{
            // At the first row previous() leaves the cursor before it, so first() puts it back.
            if (rs.previous())
                MostraRegistros();
            else
                rs.first();
        } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Não foi possível acessar os Registros!","Erro",JOptionPane.ERROR_MESSAGE);
        }
    }

    private void btAvancaActionPerformed(java.awt.event.ActionEvent evt) {
        try{
            // Past the last row the cursor sits after it, so last() puts it back.
            if (rs.next())
                MostraRegistros();
            else
                rs.last();
        } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Não foi possível acessar os Registros!","Erro",JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * last() returns false only on an empty result, and the fields then keep what they showed.
     */
    private void btUltimoActionPerformed(java.awt.event.ActionEvent evt) {
        try{
            if (rs.last())
                MostraRegistros();
        } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Não foi possível acessar os Registros!","Erro",JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Also called by the refresh. On an empty table first() returns false, and the fields keep the
     * values that LimpaCampos just cleared.
     */
    private void btPrimeiroActionPerformed(java.awt.event.ActionEvent evt) {
        try{
            if (rs.first())
                MostraRegistros();
        } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Não foi possível acessar os Registros!","Erro",JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Moves the cursor to the row with the code asked for. When there is none the cursor stays on
     * the row that was shown.
     */
    private void btBuscarActionPerformed(java.awt.event.ActionEvent evt) {
        // A null result means the dialog was cancelled.
        String Codigo = JOptionPane.showInputDialog(null, "Código do Cliente:", "Buscar", JOptionPane.QUESTION_MESSAGE);
        if (Codigo == null || Codigo.isEmpty())
            return;
        try{
            // getRow returns 0 when there is no current row, and absolute(0) later puts the cursor
            // back before the first row, where it was.
            int Atual = rs.getRow();
            rs.beforeFirst();
            // A linear scan in code order with an exact string match, so searching " 7" or "7 "
            // does not find "7".
            while (rs.next())
                if (rs.getString("Codigo").equals(Codigo)) {
                    MostraRegistros();
                    return;
                }
            // Example: the form shows row 3 and the user searches for a missing code. The scan
            // ends past the last row, and absolute(3) brings back row 3. The fields were never
            // changed, so nothing needs to be shown again.
            rs.absolute(Atual);
            Util.Aviso("Cliente " + Codigo + " não encontrado!");
        } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Não foi possível acessar os Registros!","Erro",JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Reloads the whole table into a new result set and shows its first row. The constructor, Ok,
     * and a confirmed delete all call this method.
     */
    private void btAtualizarActionPerformed(java.awt.event.ActionEvent evt) {
        
        java.sql.Statement st = null;
        try{
            // Closing the old statement also closes its result set, which releases it before rs is
            // replaced.
            if (rs != null)
                rs.getStatement().close();
            // Scroll-insensitive so that previous, first, last and absolute work. The result is a
            // snapshot, so rows changed elsewhere appear only after the next reload.
            st = Conexao.createStatement(java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE, java.sql.ResultSet.CONCUR_READ_ONLY);
            rs = st.executeQuery("Select Codigo, Nome, Endereco, Salario, Data From clientes Order by Codigo");
            
            // With an empty table the fields stay empty.
            LimpaCampos();
            btPrimeiroActionPerformed(null);
        } catch(Exception e) {
            
            // Also reached when there is no connection, as Conexao is then null.
            System.out.println("Não foi encontrado registros: " + e);
            JOptionPane.showMessageDialog(null, "Não foi possível acessar os Registros!","Erro",JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Reads the current row by column label. With no current row the fields are emptied.
     */
    private void MostraRegistros(){
        try {
            tfCodigo.setText(rs.getString("Codigo"));
            tfNome.setText(rs.getString("Nome"));
            tfEndereco.setText(rs.getString("Endereco"));
            tfSalario.setText(rs.getString("Salario"));
            tfDataNasc.setText(rs.getString("Data"));
        } catch (Exception e) {
            LimpaCampos();
        }
    }

    // Variables declaration - do not modify
    private JButton btAlterar;
    private JButton btAtualizar;
    private JButton btAvanca;
    private JButton btBuscar;
    private JButton btExcluir;
    private JButton btFechar;
    private JButton btIncluir;
    private JButton btPrimeiro;
    private JButton btRetrocede;
    private JButton btUltimo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JTextField tfCodigo;
    private JTextField tfDataNasc;
    private JTextField tfEndereco;
    private JTextField tfNome;
    private JTextField tfSalario;
}
