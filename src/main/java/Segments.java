/*
 * Lists the antenna geometry as a tab-separated table. The data constructor walks segments 1..n
 * and, for each, derives a node index i1 and a radius index j from the connection pair in apoioc.
 * It then appends X, Y, Z, radius, both connections and the segment number to the text area. The
 * Close button only hides the window, and main opens an empty table.
 */
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

/**
 * Classe que gera uma janela para mostrar os dados gerados
 *
 */
public class Segments extends JFrame {

    private JButton jButton1;
    private JScrollPane jScrollPane1;
    private JTextArea texto;

    public Segments() {
        initComponents();
    }

    public Segments(double[] x, double[] y, double[] z, double[] a, int[][] apoioc, int n) {
    	DecimalFormat df = new DecimalFormat("#.####");
        initComponents();
        int i1 = 0;
        int j;
        String textotmp;
        // How i1 moves per row: {0, 2} gives j = 2 and advances i1 by two before printing. {3, -1}
        // gives j = 3, advances i1 by one before printing and one more after.
        for (int i = 1; i <= n; i++) {
            if (apoioc[i][1] < apoioc[i][0]) {
                j = apoioc[i][0];
            } else {
                j = apoioc[i][1];
            }
            i1++;
            if (apoioc[i][1] > 0 && apoioc[i][0] < apoioc[i][1]) {
                i1++;
            }
            // Rows are appended by reading the whole text back and setting it again with the new
            // line added.
            textotmp = texto.getText();
            // Four decimals at most, with any decimal comma turned into a dot so the columns read
            // the same in every locale.
            texto.setText(textotmp + "\n" + df.format(x[i1]).replace(',', '.') + "\t" + df.format(y[i1]).replace(',', '.') + "\t"
                    + df.format(z[i1]).replace(',', '.') + "\t" + df.format(a[j]).replace(',', '.') + "\t" + apoioc[i][0] + "\t" + apoioc[i][1] + "\t" + i);
            if (apoioc[i][1] < apoioc[i][0]) {
                i1++;
            }



        }
    }

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        texto = new JTextArea();
        jButton1 = new JButton();

        setTitle("Segments");

        texto.setColumns(20);
        texto.setFont(new Font("Courier New", 0, 12)); // NOI18N
        texto.setRows(5);
        // Header columns match the row order: X, Y, Z, radius, the two connections and the pulse
        // number.
        texto.setText("Antenna Geometry\n\n     " +
                "Coordinates" +
                "\t\tConection\tPulse\nX\tY\tZ\tRaio\tC1\tC2\tNo\n" +
                "\t");
        jScrollPane1.setViewportView(texto);

        jButton1.setFont(new Font("Arial", 1, 12));
        jButton1.setText("Close");
        jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // The scroll area is fixed at 429x247. The Close button sits beneath it, right-aligned by
        // the TRAILING group.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jButton1)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 429, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, 32767))
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 247, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton1)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, 32767))
                );
        pack();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        // Only hides the frame. It is not disposed, so it can be shown again with its text intact.
        setVisible(false);

    }

    public static void main(String args[]) {
        // Builds the window on the Swing event thread.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new Segments().setVisible(true);
            }
        });
    }
}
