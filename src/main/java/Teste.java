/**
 * Runs a single Wires.evaluate call on a semicolon-separated description headed "Four Dipoles",
 * with 30 and 0 as the other two arguments. Any exception is printed along with its stack trace.
 */
public class Teste {

	public static void main(String[] args) {
Wires t = new Wires();
try {
    t.evaluate("Four Dipoles;8;Free Space;1;8;0;0.0;0.0;0.0;0.0;0.0;0.5;0;0;10;0.0050;0.0;0.0;0.0;0.0;1.25;1.75;0;0;10;0.0050;0.0;0.0;0.0;0.0;2.5;3.0;0;0;10;0.0050;0.0;0.0;0.0;0.0;3.75;4.25;0;0;10;0.0050;0.0;0.0;1.25;1.25;0.0;0.5;0;0;10;0.0050;0.0;0.0;1.25;1.25;1.25;1.75;0;0;10;0.0050;0.0;0.0;1.25;1.25;2.5;3.0;0;0;10;0.0050;0.0;0.0;1.25;1.25;3.75;4.25;0;0;10;0.0050;300.000;5;1.0;0.0;14;0.0;0.0;23;0.0;0.0;32;0.0;0.0;0;0.0;0.0;0;0.0;0.0;0;0.0;0.0;0;0.0;0.0", 30, 0);

} catch (Exception e1) {
	System.out.println(e1);
	e1.printStackTrace();
}
	}

}
