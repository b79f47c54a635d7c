/*
 * Starts the analysis. The one argument is the path of a description file, one value per line in
 * read_file's order, or, when no such file exists, the ';'-separated description itself, in
 * read_string's order. Wires opens the output plot; then the Segments table and the Export window
 * open, and every variable is written to "<title>.txt" in the working folder.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class Principal {

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("Usage: Principal <description file | description;separated;by;semicolons>");
			System.exit(1);
		}
		Wires wires;
		String descricao;
		File arquivo = new File(args[0]);
		if (arquivo.isFile()) {
			List<String> linhas = Files.readAllLines(arquivo.toPath());
			// read_file does not size the arrays: the counts are on the 2nd, 5th and 6th lines.
			wires = new Wires(Integer.parseInt(linhas.get(1).trim()), Integer.parseInt(linhas.get(4).trim()),
					Integer.parseInt(linhas.get(5).trim()));
			wires.read_file(args[0]);
			descricao = String.join(";", linhas);
		} else {
			wires = new Wires();
			wires.read_string(args[0]);
			descricao = args[0];
		}
		new Segments(wires.x, wires.y, wires.z, wires.a, wires.apoioc, wires.n).setVisible(true);
		Export export = new Export();
		export.txt_export.setText(descricao);
		export.setVisible(true);
		wires.saida.Set(wires.title);
		wires.Print(wires.saida);
		wires.saida.Fecha();
	}
}
