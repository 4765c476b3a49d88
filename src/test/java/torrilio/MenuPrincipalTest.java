/*
 * Drives the Clientes and Fornecedores windows of the menu end to end. Each test seeds the
 * clientes table over JDBC, opens the menu on the Swing event thread, presses buttons by their
 * text and checks both the form's text fields and the stored rows. The table is emptied before
 * every test and every window is disposed after it, so tests share no rows or frames; the fields
 * menu and form hold the windows of the current test. Component work runs through invokeAndWait,
 * while clicks that open a modal dialog go through invokeLater so this thread stays free to find
 * and answer the dialog by polling.
 */
package torrilio;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the jobs through a real MenuPrincipal, on the display and the database that the settings
 * cadastro.url, cadastro.usuario and cadastro.senha name.
 */
class MenuPrincipalTest {

    private MenuPrincipal menu;
    private CadastroClientes form;

    /**
     * Runs before each test so each starts from an empty clientes table; otherwise the fixed
     * inserts below would clash or change which client shows first.
     */
    @BeforeEach
    void limpaTabela() throws Exception {
        try (Connection c = conexao()) {
            c.prepareStatement("Delete from clientes").execute();
        }
    }

    @AfterEach
    void fechaJanelas() throws Exception {
        // Disposing every window on the event thread closes the menu, forms and any leftover
        // dialog, so achaForm and the dialog searches of the next test see only that test's
        // windows.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    @Test
    void abreComMenusEMostraOMenorCodigo() throws Exception {
        // Inserted out of order so the assertion proves the form shows the smallest Codigo, 001,
        // rather than the first row inserted.
        insere("002", "Bruno");
        insere("001", "Ana");
        abreClientes();
        JMenuBar barra = menu.getJMenuBar();
        assertEquals(Arrays.asList("Cadastro", "Movimentos", "Término"), Arrays.asList(
                barra.getMenu(0).getText(), barra.getMenu(1).getText(), barra.getMenu(2).getText()));
        assertEquals(WindowConstants.EXIT_ON_CLOSE, menu.getDefaultCloseOperation());
        assertEquals("Cadastro de Clientes", form.getTitle());
        // insere fills Endereco as "Rua " + nome and uses a fixed Salario and Data, hence Rua Ana,
        // 1000.00 and 1980-01-01.
        assertEquals(Arrays.asList("001", "Ana", "Rua Ana", "1000.00", "1980-01-01"), campos());
    }

    @Test
    void semBancoAvisaEAbreVazio() throws Exception {
        String url = System.getProperty("cadastro.url");
        // Port 1 on the loopback address is expected to refuse the connection, so the form cannot
        // reach the database; the old value is put back in finally so later tests connect again.
        System.setProperty("cadastro.url", "jdbc:mysql://127.0.0.1:1/cadastro");
        try {
            SwingUtilities.invokeAndWait(() -> {
                menu = new MenuPrincipal();
                menu.setVisible(true);
            });
            // invokeLater, not invokeAndWait, because the click is expected to block on a modal
            // error dialog; clicaEResponde with null only finds and answers that dialog.
            SwingUtilities.invokeLater(() -> menu.getJMenuBar().getMenu(0).getItem(0).doClick());
            assertEquals("Erro", clicaEResponde(null, p -> p.setValue(JOptionPane.OK_OPTION))[0]);
        } finally {
            System.setProperty("cadastro.url", url);
        }
        // After the error is dismissed the form still opens, with all five fields blank.
        achaForm();
        assertEquals(Arrays.asList("", "", "", "", ""), campos());
    }

    @Test
    void navegaPelosClientesSemPassarDasPontas() throws Exception {
        insere("001", "Ana");
        insere("002", "Bruno");
        insere("003", "Carla");
        abreClientes();
        // Walks to the last record, back one, to the first and forward one: 003, 002, 001, 002.
        clica(">|");
        assertEquals("003", codigo());
        clica("<");
        assertEquals("002", codigo());
        clica("|<");
        assertEquals("001", codigo());
        clica(">");
        assertEquals("002", codigo());

        // At either end, a step past the edge must leave the record unchanged, so first, back,
        // forward lands on 002, and last, forward, back lands on 002 again.
        clica("|<");
        clica("<");
        clica(">");
        assertEquals("002", codigo());
        clica(">|");
        clica(">");
        clica("<");
        assertEquals("002", codigo());
    }

    @Test
    void incluiClienteOuMostraErro() throws Exception {
        abreClientes();
        clica("Incluir");
        digita("007", "Gil", "Rua Sete", "1500.50", "1990-07-07");
        clica("Ok");
        assertEquals("Gil 1500.50", linha("007"));
        assertEquals("Incluir", botao("Incluir").getText());
        assertFalse(campo(1).isEditable());

        clica("Incluir");
        // An empty Salario is expected to make the insert fail; the form then keeps the typed
        // values and stays editable so they can be corrected.
        digita("008", "Hugo", "Rua Oito", "", "1990-08-08");
        String[] erro = clicaEResponde("Ok", p -> p.setValue(JOptionPane.OK_OPTION));
        assertEquals("Erro", erro[0]);
        assertTrue(erro[1].startsWith("Erro ao Incluir"));
        assertNull(linha("008"));
        assertTrue(campo(1).isEditable());
        assertEquals(Arrays.asList("008", "Hugo", "Rua Oito", "", "1990-08-08"), campos());
    }

    @Test
    void cancelarMostraOClienteAtualOuNada() throws Exception {
        abreClientes();
        clica("Incluir");
        digita("009", "Ivo", "Rua Nove", "900", "1999-09-09");
        // With an empty table Cancelar has no current client to return to, so every field is
        // blank.
        clica("Cancelar");
        assertEquals(Arrays.asList("", "", "", "", ""), campos());

        // The row goes in behind the open form; Atualizar reloads so that 001 becomes the current
        // client that Cancelar restores.
        insere("001", "Ana");
        clica("Atualizar");
        clica("Incluir");
        digita("009", "Ivo", "Rua Nove", "900", "1999-09-09");
        clica("Cancelar");
        assertEquals("Incluir", botao("Incluir").getText());
        assertTrue(botao(">").isEnabled());
        assertFalse(campo(0).isEditable());
        assertEquals(Arrays.asList("001", "Ana", "Rua Ana", "1000.00", "1980-01-01"), campos());
    }

    @Test
    void alteraClienteMostrado() throws Exception {
        insere("001", "Ana");
        abreClientes();
        clica("Alterar");
        // Codigo stays read-only during Alterar, so the row to update is found by an unchanged
        // key.
        assertFalse(campo(0).isEditable());
        SwingUtilities.invokeAndWait(() -> {
            campo(1).setText("Ana Maria");
            campo(3).setText("2500.00");
        });
        clica("Ok");
        assertEquals("Ana Maria 2500.00", linha("001"));
        assertEquals("Alterar", botao("Alterar").getText());
        assertFalse(campo(1).isEditable());
    }

    @Test
    void excluiSoComConfirmacao() throws Exception {
        insere("001", "Ana");
        insere("002", "Bruno");
        abreClientes();
        // Answering No must keep both the row and the client shown.
        clicaEResponde("Excluir", p -> p.setValue(JOptionPane.NO_OPTION));
        assertNotNull(linha("001"));
        assertEquals("001", codigo());

        // After Yes the form moves on to 002; deleting the last remaining client leaves the fields
        // blank.
        assertEquals("Confirmar", clicaEResponde("Excluir", p -> p.setValue(JOptionPane.YES_OPTION))[0]);
        assertNull(linha("001"));
        assertEquals("002", codigo());

        clicaEResponde("Excluir", p -> p.setValue(JOptionPane.YES_OPTION));
        assertNull(linha("002"));
        assertEquals(Arrays.asList("", "", "", "", ""), campos());
    }

    @Test
    void buscaPorCodigo() throws Exception {
        insere("001", "Ana");
        insere("002", "Bruno");
        insere("003", "Carla");
        abreClientes();
        clicaEResponde("Buscar", p -> {
            // setInputValue supplies the typed answer of the input dialog before OK closes it.
            p.setInputValue("003");
            p.setValue(JOptionPane.OK_OPTION);
        });
        assertEquals("003", codigo());
        // Stepping back from 003 yields 002, so the search moves the form's position and not only
        // the shown text.
        clica("<");
        assertEquals("002", codigo());

        clicaEResponde("Buscar", p -> {
            p.setInputValue("009");
            p.setValue(JOptionPane.OK_OPTION);
        });
        // A code that is not stored opens a second dialog, a warning, and the form keeps showing
        // 002.
        assertEquals("Aviso", clicaEResponde(null, p -> p.setValue(JOptionPane.OK_OPTION))[0]);
        assertEquals("002", codigo());
    }

    @Test
    void atualizarMostraClienteNovo() throws Exception {
        abreClientes();
        // Inserted after the form opened on an empty table, so only the reload can bring 005 onto
        // the form.
        insere("005", "Eva");
        clica("Atualizar");
        assertEquals("005", codigo());
    }

    @Test
    void fecharDeixaOMenuAberto() throws Exception {
        abreClientes();
        clica("Fechar");
        assertFalse(form.isDisplayable());
        assertTrue(menu.isShowing());
    }

    @Test
    void fornecedoresMostraAsTeclas() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            menu = new MenuPrincipal();
            menu.setVisible(true);
        });
        // The second item of the first menu opens the modal Janelinha; invokeLater keeps this
        // thread free while the dialog blocks.
        SwingUtilities.invokeLater(() -> menu.getJMenuBar().getMenu(0).getItem(1).doClick());
        JDialog janelinha = esperaJanelinha();
        assertTrue(janelinha.isModal());
        assertSame(menu, janelinha.getOwner());

        // System.out is swapped for a buffer around the key events and restored in finally, so
        // later output is not lost.
        PrintStream saida = System.out;
        ByteArrayOutputStream impresso = new ByteArrayOutputStream();
        System.setOut(new PrintStream(impresso, true));
        try {
            SwingUtilities.invokeAndWait(() -> {
                // Each key listener is called directly with an 'a' press and an Enter press
                // instead of posting events, so the output does not depend on focus.
                for (KeyListener l : janelinha.getKeyListeners()) {
                    l.keyPressed(new KeyEvent(janelinha, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a', KeyEvent.KEY_LOCATION_STANDARD));
                    l.keyPressed(new KeyEvent(janelinha, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n', KeyEvent.KEY_LOCATION_STANDARD));
                }
            });
        } finally {
            System.setOut(saida);
        }
        // Each key prints its char, its code and a 1: 'a' gives "a 65 1", and Enter's newline char
        // gives an empty line and then " 10 1", followed by the Enter message.
        assertEquals(String.format("a 65 1%n%n 10 1%nvoce deu um enter%n"), impresso.toString());
    }

    @Test
    void fornecedoresAbreEFechaPeloProprioMain() throws Exception {
        // main runs on the test thread, so the dialog is found by polling rather than waited on.
        CadastroFornecedores.main(new String[0]);
        JDialog janelinha = esperaJanelinha();
        assertTrue(janelinha.isModal());
        // WINDOW_CLOSING mimics the close button; the empty invokeAndWait then lets the events it
        // causes run before the check.
        SwingUtilities.invokeAndWait(() -> janelinha.dispatchEvent(new WindowEvent(janelinha, WindowEvent.WINDOW_CLOSING)));
        SwingUtilities.invokeAndWait(() -> { });
        // With no displayable window left, the program ends.
        for (Window w : Window.getWindows())
            assertFalse(w.isDisplayable());
    }

    /**
     * A fresh connection per call, closed by each caller's try-with-resources, so no connection
     * outlives a helper.
     */
    private static Connection conexao() throws Exception {
        return DriverManager.getConnection(System.getProperty("cadastro.url"),
                System.getProperty("cadastro.usuario"), System.getProperty("cadastro.senha"));
    }

    private static void insere(String codigo, String nome) throws Exception {
        try (Connection c = conexao()) {
            // Every seeded client gets the same Salario and Data and an Endereco built from the
            // name, so tests choose only Codigo and Nome.
            PreparedStatement ps = c.prepareStatement("Insert into clientes(Codigo, Nome, Endereco, Salario, Data) values (?,?,?,?,?)");
            ps.setString(1, codigo);
            ps.setString(2, nome);
            ps.setString(3, "Rua " + nome);
            ps.setString(4, "1000.00");
            ps.setString(5, "1980-01-01");
            ps.execute();
        }
    }

    /** Nome and Salario of the stored client, or null when there is none. */
    private static String linha(String codigo) throws Exception {
        try (Connection c = conexao()) {
            PreparedStatement ps = c.prepareStatement("Select Nome, Salario From clientes Where Codigo=?");
            ps.setString(1, codigo);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) + " " + rs.getString(2) : null;
        }
    }

    /**
     * The whole open-and-click sequence runs on the event thread, since here the click is expected
     * to open the form without a modal dialog.
     */
    private void abreClientes() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            menu = new MenuPrincipal();
            menu.setVisible(true);
            menu.getJMenuBar().getMenu(0).getItem(0).doClick();
        });
        achaForm();
    }

    /** Waits for the menu's click to end and takes the Clientes form that it opened. */
    private void achaForm() throws Exception {
        // The event queue is first in, first out, so once this empty task runs the earlier click
        // has finished.
        SwingUtilities.invokeAndWait(() -> { });
        // JUnit makes a new instance per test by default, so form starts null and the assertion
        // catches a form that never opened.
        for (Frame f : Frame.getFrames())
            if (f instanceof CadastroClientes && f.isShowing())
                form = (CadastroClientes) f;
        assertNotNull(form);
    }

    /**
     * Depth-first walk in getComponents order, so a field's index in the result follows the layout
     * order; this is what campo relies on.
     */
    private static <T> List<T> acha(Container c, Class<T> tipo, List<T> achados) {
        for (Component filho : c.getComponents()) {
            if (tipo.isInstance(filho))
                achados.add(tipo.cast(filho));
            // Every Swing component is a Container, so the walk also enters buttons and fields and
            // stops at components without children.
            if (filho instanceof Container)
                acha((Container) filho, tipo, achados);
        }
        return achados;
    }

    /**
     * As the five-value assertions show, index 0 is Codigo, 1 Nome, 2 Endereco, 3 Salario and 4
     * Data.
     */
    private JTextField campo(int i) {
        return acha(form, JTextField.class, new ArrayList<>()).get(i);
    }

    private List<String> campos() {
        List<String> textos = new ArrayList<>();
        for (JTextField tf : acha(form, JTextField.class, new ArrayList<>()))
            textos.add(tf.getText());
        return textos;
    }

    private String codigo() {
        return campo(0).getText();
    }

    private void digita(String... valores) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Values fill fields from index 0 upward; fewer values leave the later fields
            // untouched.
            for (int i = 0; i < valores.length; i++)
                campo(i).setText(valores[i]);
        });
    }

    private JButton botao(String texto) {
        // Takes the first button in tree order whose text matches exactly, and fails the test
        // rather than returning null.
        for (JButton b : acha(form, JButton.class, new ArrayList<>()))
            if (b.getText().equals(texto))
                return b;
        throw new AssertionError("sem botão " + texto);
    }

    private void clica(String texto) throws Exception {
        SwingUtilities.invokeAndWait(() -> botao(texto).doClick());
    }

    /**
     * Clicks a button (none when texto is null) whose handler opens a modal JOptionPane, answers
     * it from this thread and waits for the handler to end. Returns the dialog's title and message.
     */
    private String[] clicaEResponde(String texto, Consumer<JOptionPane> resposta) throws Exception {
        // invokeLater because doClick blocks inside the modal dialog until it is answered;
        // invokeAndWait would leave this thread waiting forever.
        if (texto != null)
            SwingUtilities.invokeLater(() -> botao(texto).doClick());
        // Polls up to 200 times at 50 ms, about ten seconds, before failing.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                List<JOptionPane> panes = acha(w, JOptionPane.class, new ArrayList<>());
                // Only a showing JDialog holding a JOptionPane counts, which skips the menu and
                // form frames and any disposed dialogs.
                if (w instanceof JDialog && w.isShowing() && !panes.isEmpty()) {
                    JOptionPane pane = panes.get(0);
                    // Setting the pane's value on the event thread closes the modal dialog; the
                    // second, empty task waits for the rest of the click handler to finish.
                    SwingUtilities.invokeAndWait(() -> resposta.accept(pane));
                    SwingUtilities.invokeAndWait(() -> { });
                    // getMessage returns an Object, hence String.valueOf.
                    return new String[] { ((JDialog) w).getTitle(), String.valueOf(pane.getMessage()) };
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nenhum diálogo abriu");
    }

    private static JDialog esperaJanelinha() throws Exception {
        // Same polling as clicaEResponde, but the dialog is matched by its Janelinha title.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && "Janelinha".equals(((JDialog) w).getTitle()))
                    return (JDialog) w;
            Thread.sleep(50);
        }
        throw new AssertionError("Janelinha não abriu");
    }
}
