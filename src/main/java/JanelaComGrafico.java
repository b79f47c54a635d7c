/*
 * Shows the XY-plane and XZ-plane polar plots side by side. Both use the same truncation level
 * valtrunc, and each title carries the frequency fmod in MHz. The last argument (0 for XY, 1 for
 * XZ) selects the half-plot case in CriaGrafico.
 */
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JFrame;

/**
 * Seta o Grid Layout proporcionare dois paineis para os graficos
 *
 */
public class JanelaComGrafico extends JFrame
{
	private static final long serialVersionUID = 1L;

	public JanelaComGrafico(double[] xyplot, double[] xzplot, double fmod, int valtrunc, int gmod)
   {
        // A GridLayout with no arguments places all components in one row with equal widths, so
        // each plot gets half the frame.
        getContentPane().setLayout(new GridLayout());
        this.getContentPane().add(CriaGrafico.getGrafico(xyplot, valtrunc,"XY-Plane - "+Double.toString(fmod) + " MHz",gmod,0));
        this.getContentPane().add(CriaGrafico.getGrafico(xzplot, valtrunc,"XZ-Plane - "+Double.toString(fmod) + " MHz",gmod,1));
	 this.setSize(new Dimension(800, 480));
	 this.setTitle("GRADMAX - Output Plot (right click for options)");
      }
}
