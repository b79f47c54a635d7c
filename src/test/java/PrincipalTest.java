/*
 * Runs Principal.main on the two-wire dipole, once as a ';' string and once as a file with one
 * value per line, then checks the windows it opens and the Dip2.txt it writes. A third test builds
 * only a Wires for a grounded monopole and reads its xz plot. Windows are found through
 * Window.getWindows, so every window is disposed after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PolarPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.After;
import org.junit.Test;

/**
 * The windows that a start opens, and the file it writes. Needs a display (xvfb-run).
 */
public class PrincipalTest {

	@After
	public void fecha() {
		// Disposes every window so that the next test's lookup by type finds none left over, and
		// deletes Dip2.txt, which main names after the description's title.
		for (Window janela : Window.getWindows()) {
			janela.dispose();
		}
		new File("Dip2.txt").delete();
	}

	@Test
	public void withADescriptionStringShowsThePlotTheSegmentsAndTheExportAndWritesTheValues() throws Exception {
		Principal.main(new String[] {WiresTest.DIPOLO_DOIS_FIOS});
		assertTrue(aberta(JanelaComGrafico.class).isShowing());
		JTextArea export = ((Export) aberta(Export.class)).txt_export;
		assertEquals(WiresTest.DIPOLO_DOIS_FIOS, export.getText());
		// The whole string can be scrolled to, though it is wider than the window.
		assertTrue(SwingUtilities.getAncestorOfClass(JScrollPane.class, export).isShowing());
		Window segments = aberta(Segments.class);
		assertTrue(segments.isShowing());
		List<String[]> linhas = new ArrayList<>();
		for (String linha : texto(segments).getText().split("\n")) {
			String[] colunas = linha.split("\t");
			// Only node rows have seven tab-separated columns ending in a whole number, so header
			// and other lines are skipped.
			if (colunas.length == 7 && colunas[6].matches("\\d+")) {
				linhas.add(colunas);
			}
		}
		// Nine nodes, 5 cm apart from z = -0.2 to 0.2; node 5 joins wire 1 to wire 2.
		assertEquals(9, linhas.size());
		for (int no = 1; no <= 9; no++) {
			String[] linha = linhas.get(no - 1);
			assertEquals(Arrays.asList("0", "0", "0.001", String.valueOf(no)),
					Arrays.asList(linha[0], linha[1], linha[3], linha[6]));
			// Column 2 is z: node 1 gives -0.25 + 0.05 = -0.2, and node 9 gives 0.2.
			assertEquals(-0.25 + 0.05 * no, Double.parseDouble(linha[2]), 1e-9);
		}
		// Row index 4 is node 5, and its columns 4 and 5 name the two wires it joins.
		assertEquals(Arrays.asList("1", "2"), Arrays.asList(linhas.get(4)[4], linhas.get(4)[5]));

		// A separate evaluate of the same description gives the values the file should hold; fmod
		// must match exactly, and the first plot value to within 1e-12.
		Wires esperado = WiresTest.avaliada(WiresTest.DIPOLO_DOIS_FIOS);
		List<String> saida = Files.readAllLines(new File("Dip2.txt").toPath());
		assertEquals(esperado.fmod, valor(saida, "fmod"), 0);
		assertEquals(esperado.xyplot[0], valor(saida, "xyplot[0]"), 1e-12);
	}

	@Test
	public void withAFileOfTheSameAntennaGivesTheSameValues() throws Exception {
		Principal.main(new String[] {WiresTest.DIPOLO_DOIS_FIOS});
		List<String> daDescricao = Files.readAllLines(new File("Dip2.txt").toPath());
		// Clears the first run's windows and output so the file run below is checked on its own.
		fecha();
		File arquivo = File.createTempFile("dip2", ".in");
		arquivo.deleteOnExit();
		Files.write(arquivo.toPath(), Arrays.asList(WiresTest.DIPOLO_DOIS_FIOS.split(";")));
		Principal.main(new String[] {arquivo.getPath()});
		assertEquals(WiresTest.DIPOLO_DOIS_FIOS, ((Export) aberta(Export.class)).txt_export.getText());
		assertEquals(daDescricao, Files.readAllLines(new File("Dip2.txt").toPath()));
	}

	@Test
	public void theXzPlotOfAnAntennaOnTheGroundPutsItsLowerHalfOnTheTruncationCircle() throws Exception {
		new Wires().read_string(WiresTest.MONOPOLO);
		Container grafico = ((JanelaComGrafico) aberta(JanelaComGrafico.class)).getContentPane();
		ChartPanel xz = (ChartPanel) grafico.getComponent(1);
		XYDataset dados = ((PolarPlot) xz.getChart().getPlot()).getDataset();
		// Points 91 to 179 of the first series sit at -30, the floor where the plot cuts values
		// off.
		for (int k = 91; k < 180; k++) {
			assertEquals(-30, dados.getYValue(0, k), 0);
		}
	}

	/**
	 * Checks isDisplayable because Window.getWindows can still list disposed windows.
	 */
	private static Window aberta(Class<?> tipo) {
		for (Window janela : Window.getWindows()) {
			if (tipo.isInstance(janela) && janela.isDisplayable()) {
				return janela;
			}
		}
		throw new AssertionError("no " + tipo.getName() + " window");
	}

	/**
	 * Searches depth first and returns the first JTextArea found, or null when there is none.
	 */
	private static JTextArea texto(Container janela) {
		for (Component componente : janela.getComponents()) {
			if (componente instanceof JTextArea) {
				return (JTextArea) componente;
			}
			if (componente instanceof Container) {
				JTextArea achado = texto((Container) componente);
				if (achado != null) {
					return achado;
				}
			}
		}
		return null;
	}

	private static double valor(List<String> saida, String nome) {
		for (String linha : saida) {
			if (linha.startsWith(nome + " = ")) {
				// Skips the name and " = ", so "x = 1.5" parses "1.5".
				return Double.parseDouble(linha.substring(nome.length() + 3));
			}
		}
		throw new AssertionError("no " + nome + " in the output");
	}
}
