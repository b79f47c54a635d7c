/*
 * Writes one variable through each EscreveVar overload and checks the lines of teste.txt.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class GeraSaidaTest {

	@Test
	public void writesEachOverloadInItsOwnFormat() throws Exception {
		File pasta = Files.createTempDirectory("saida").toFile();
		GeraSaida saida = new GeraSaida();
		saida.Set(new File(pasta, "teste").getPath());
		saida.EscreveVar(new double[][] {{9, 9, 9}, {9, 1.5, -2.25}}, "r");
		saida.EscreveVar(new double[] {0.1}, "d");
		saida.EscreveVar(new int[] {4, 5}, "e");
		saida.EscreveVar(new int[][] {{7}}, "c");
		saida.Fecha();
		// Row 0 and column 0 of the double matrix are left out, matrix values print in exponent
		// form, and int names take a space before the brackets.
		assertEquals(Arrays.asList("", "r[1][1] =  1.5E0000", "r[1][2] = -2.25E0000", "d[0] = 0.1", "e [0] = 4",
				"e [1] = 5", "c [0][0] = 7"), Files.readAllLines(new File(pasta, "teste.txt").toPath()));
	}
}
