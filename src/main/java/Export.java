/*
 * Opens a small window whose label asks the user to keep the text for later input. The text itself
 * goes into the public txt_export area, which the caller fills before showing the frame.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Clase que gera uma janela JANELA para exportar o texto do arquivo de entrada
 *
 */
public class Export extends JFrame
{
    private static final long serialVersionUID = 1L;
	public JLabel jLabel1 = new JLabel();
	/**
	 * Public so the code that opens this window can set the export string directly.
	 */
	public JTextArea txt_export = new JTextArea();

        public Export()
		{
			JScrollPane jScrollPane1 = new JScrollPane (txt_export);

			jLabel1.setFont(new Font("MS Sans Serif", 1, 12));
			jLabel1.setText("Save this String in a text file for later input");
			this.getContentPane().add(jLabel1,  BorderLayout.NORTH);
			this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
			this.setSize(new Dimension(500, 100));
			this.setTitle("GRADMAX - Data Export");
			}
}
