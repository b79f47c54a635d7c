import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Wires.evaluate through DATA and DIR, and the gradient jobs GRAD and GRAD2.
 */
public class WiresTest {

	/** The description that Teste evaluates. */
	static final String QUATRO_DIPOLOS = "Four Dipoles;8;Free Space;1;8;0;0.0;0.0;0.0;0.0;0.0;0.5;0;0;10;0.0050;0.0;0.0;0.0;0.0;1.25;1.75;0;0;10;0.0050;0.0;0.0;0.0;0.0;2.5;3.0;0;0;10;0.0050;0.0;0.0;0.0;0.0;3.75;4.25;0;0;10;0.0050;0.0;0.0;1.25;1.25;0.0;0.5;0;0;10;0.0050;0.0;0.0;1.25;1.25;1.25;1.75;0;0;10;0.0050;0.0;0.0;1.25;1.25;2.5;3.0;0;0;10;0.0050;0.0;0.0;1.25;1.25;3.75;4.25;0;0;10;0.0050;300.000;5;1.0;0.0;14;0.0;0.0;23;0.0;0.0;32;0.0;0.0;0;0.0;0.0;0;0.0;0.0;0;0.0;0.0;0;0.0;0.0";
	static final String DIPOLO = "Dipole;1;Free Space;1;1;0;0;0;0;0;-0.25;0.25;0;0;10;0.001;300;5;1;0";
	/** The same dipole as two wires joined at the centre node. */
	static final String DIPOLO_DOIS_FIOS = "Dip2;2;Free Space;1;1;0;0;0;0;0;-0.25;0;0;0;5;0.001;0;0;0;0;0;0.25;1;0;5;0.001;300;5;1;0";
	static final String MONOPOLO = "Mono;1;Ground;2;1;0;0;0;0;0;0;0.25;-1;0;5;0.001;300;1;1;0";
	/**
	 * Wire 1 a driven grounded monopole, wire 2 a grounded parasite 0.15 m away, wire 3 a top wire
	 * from the top of wire 2.
	 */
	static final String TRES_FIOS = "Top;3;Ground;2;1;0;0;0;0;0;0;0.25;-1;0;5;0.001;0.15;0.15;0;0;0;0.25;-2;0;5;0.001;0.15;0.3;0;0;0.25;0.25;2;0;3;0.001;300;1;1;0";

	@Test
	public void evaluateGivesBothCutsOfTheFourDipolesRelativeToTheirMaximum() throws Exception {
		double[] vertical = new Wires().evaluate(QUATRO_DIPOLOS, 30, 0);
		double[] horizontal = new Wires().evaluate(QUATRO_DIPOLOS, 30, 1);
		for (double[] corte : new double[][] {vertical, horizontal}) {
			assertEquals(180, corte.length);
			double maximo = -1000;
			for (double valor : corte) {
				maximo = Math.max(maximo, valor);
				assertTrue(valor >= -30);
			}
			assertEquals(0, maximo, 0);
		}
		// Every wire lies in the plane x = 0, so zenith angles t and -t give the same gain.
		for (int k = 0; k < 180; k++) {
			assertEquals(vertical[k], vertical[(270 - k) % 180], 1e-6);
		}
	}

	@Test
	public void halfWaveDipoleHasTheGainThatPhysicsGives() throws Exception {
		Wires dipolo = avaliada(DIPOLO);
		assertEquals(2.15, dipolo.ganho, 0.01);
	}

	@Test
	public void twoWireDipoleGivesTheOneWireDipolesImpedanceAndGain() throws Exception {
		Wires um = avaliada(DIPOLO);
		Wires dois = avaliada(DIPOLO_DOIS_FIOS);
		assertEquals(um.impreal[1], dois.impreal[1], 0.01);
		assertEquals(um.impimag[1], dois.impimag[1], 0.01);
		assertEquals(um.ganho, dois.ganho, 0.001);
	}

	@Test
	public void groundMonopoleGivesHalfTheDipolesImpedanceAndThreeDbMore() throws Exception {
		Wires dipolo = avaliada(DIPOLO);
		Wires monopolo = avaliada(MONOPOLO);
		assertEquals(dipolo.impreal[1] / 2, monopolo.impreal[1], 0.01);
		assertEquals(dipolo.impimag[1] / 2, monopolo.impimag[1], 0.01);
		assertEquals(dipolo.ganho + 3.01, monopolo.ganho, 0.001);
	}

	@Test
	public void onTheGroundPlaneOnlyTheVerticalCutLosesItsLowerHalf() throws Exception {
		double[] vertical = new Wires().evaluate(MONOPOLO, 30, 0);
		for (int k = 91; k < 180; k++) {
			assertEquals(-30, vertical[k], 0);
		}
		// The monopole radiates alike in every azimuth.
		double[] horizontal = new Wires().evaluate(MONOPOLO, 30, 1);
		for (double valor : horizontal) {
			assertEquals(0, valor, 1e-6);
		}
	}

	@Test
	public void gradRotatesEachWireAndGivesAUnitGradient() throws Exception {
		Wires antena = avaliada(TRES_FIOS);
		antena.comp[1] = 0.25;
		antena.comp[2] = 0.25;
		antena.comp[3] = 0.15;
		antena.alfa[3] = Math.PI / 2;
		antena.junction[2][0] = 1;
		antena.junction[2][1] = 3;
		antena.ganho_atual = antena.ganho;
		antena.GRAD();
		assertEquals(1, comprimento(antena.g_unitario), 1e-9);
	}

	@Test
	public void grad2MovesTheJunctionPartnerWithItsWireAndGivesAUnitGradient() throws Exception {
		Wires antena = avaliada(TRES_FIOS);
		double ganho = antena.ganho;
		antena.junction[2][0] = 1;
		antena.junction[2][1] = 3;
		antena.delta_coordx = 0.01;
		antena.ganho_atual = ganho;
		antena.GRAD2();
		// Wire 2 was shifted last and stays shifted; its top wire went with it, wire 1 did not.
		assertArrayEquals(new double[] {0, 0}, antena.xcoord[1], 0);
		assertArrayEquals(new double[] {0.16, 0.16}, antena.xcoord[2], 1e-12);
		assertArrayEquals(new double[] {0.16, 0.31}, antena.xcoord[3], 1e-12);
		assertEquals(ganho, antena.ganho, 0.05);
		assertEquals(1, comprimento(antena.g_unitario), 1e-9);
	}

	/** The antenna after evaluate, as DATA and DIR left it. */
	static Wires avaliada(String descricao) throws Exception {
		Wires antena = new Wires();
		antena.evaluate(descricao, 30, 0);
		return antena;
	}

	private static double comprimento(double[] vetor) {
		double soma = 0;
		for (double v : vetor) {
			soma += v * v;
		}
		return Math.sqrt(soma);
	}
}
