/*
 * Checks that Proc5.pascalround rounds halves away from zero for both signs.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Proc5Test {

	@Test
	public void pascalroundTakesHalvesAwayFromZero() {
		assertEquals(3, Proc5.pascalround(2.5));
		assertEquals(-3, Proc5.pascalround(-2.5));
	}
}
