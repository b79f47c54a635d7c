/*
 * Builds a polar gain plot for one plane of the pattern. getGrafico puts dados[0] in the title and
 * passes dados to createDataset. createDataset turns dados[1..180] into a "Gain" series of negated
 * values, floored at -dbtrunc, and adds a second series that draws a constant circle at -dbtrunc.
 * getGrafico then wraps the chart in a 500x500 ChartPanel that can zoom.
 */
import java.awt.Dimension;
import java.text.DecimalFormat;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.DefaultXYDataset;
import org.jfree.data.xy.XYDataset;

public class CriaGrafico {
    public static ChartPanel getGrafico(double[] dados, double dbtrunc, String texto, int gmod, int xz){
        DecimalFormat df = new DecimalFormat("#.##");
        // "#.##" keeps at most two decimals, so 7.456 becomes "7.46". The replace turns a locale
        // decimal comma into a dot, so the title reads the same in every locale.
        String ganhoform=df.format(dados[0]);
        ganhoform=ganhoform.replace(',', '.');
//cria o chart panel usando a fábrica do JFreeChart
        JFreeChart chart = ChartFactory.createPolarChart(texto+"\nOutput Plot - 0 dB = "+ganhoform+" dBi", //título do gráfico
            CriaGrafico.createDataset(dados,dbtrunc,gmod,xz),    // definição dos dados
            true,                        // incluir legendas
            true,                        // incluir tooltips
            false);
        // The ChartPanel flags are, in order: properties, save, print, zoom and tooltips. Only the
        // properties menu, zoom and tooltips are switched on.
        ChartPanel chartPanel = new ChartPanel(chart, true, false, false, true, true);
        chartPanel.setPreferredSize(new Dimension( 500, 500 ));
        chartPanel.setMouseZoomable(true, false);
        return(chartPanel);
    }
    /**
     * cria o data set
     */
      private static XYDataset createDataset(double[] dados, double dbtrunc, int gmod, int xz)
        {
 	 // Each of the four arrays holds 180 points spaced 2 degrees apart, covering 0 to 358 degrees.
 	 // Index i always maps to angle i*2.
 	 double[] angle=new double[180];
	 double[] value=new double[180];
	 double[] value2=new double[180];
	 double[] trunc_data=new double[180];

                // The case gmod==2 with xz==1 is the XZ call from JanelaComGrafico. It reads only
                // dados[1..91], which is 0 to 180 degrees. Points 91..179 are pinned at -dbtrunc,
                // so that half of the plot lies on the truncation circle.
                if (gmod==2)
                {
                    if (xz == 1)
                    {

                for (int i=0; i<=90; i++)
                {   angle[i]=i*2;
                value[i]=dados[i+1];}

                for (int i=91; i<180; i++)
                {
                    if(i<180)
                    {angle[i]=i*2;}
                    else
                    {angle[i]=178+180;}
                    value[i]=-dbtrunc;
                    value2[i]=-dbtrunc;

                };

                    // The sign flip uses only the first 91 entries. Entries 91..179 of value2 were
                    // already set to -dbtrunc by the loop above.
                    for (int i=0; i<=90; i++)
                {value2[i]=0-value[i];};
                    // Clamping example: with dbtrunc 30, a value of 40 gives value2 = -40, which
                    // is raised to -30 and lands on the truncation circle.
                    for (int i=0; i<180; i++)
                {if(value2[i]<-dbtrunc){value2[i]=-dbtrunc;}};
                    for (int i=0; i<180; i++)
                {trunc_data[i]=-dbtrunc;};

                    }
                    else
                    {

                        for (int i=0; i<=179; i++)
                         {   angle[i]=i*2;
                            value[i]=dados[i+1];}
                        for (int i=0; i<=179; i++)
                            {value2[i]=0-value[i];};
                        for (int i=0; i<180; i++)
                            {if(value2[i]<-dbtrunc){value2[i]=-dbtrunc;}
                            trunc_data[i]=-dbtrunc;};
                    }
                }

                    else
                    {

                        for (int i=0; i<=179; i++)
                         {   angle[i]=i*2;
                            value[i]=dados[i+1];}
                        for (int i=0; i<=179; i++)
                            {value2[i]=0-value[i];};
                        for (int i=0; i<180; i++)
                            {if(value2[i]<-dbtrunc){value2[i]=-dbtrunc;}
                            trunc_data[i]=-dbtrunc;};
                    }


            // Each series is a pair of x and y rows. Here x is the angle in degrees and y is the
            // value drawn as the radius.
            double[][] data = { angle, value2 };           // define valores do gráfico
            double [][] data_trunc={angle,trunc_data};    // define o valor da trunc

            DefaultXYDataset dataset = new DefaultXYDataset();
            dataset.addSeries("Gain", data);
            // The truncation series is added second, with an empty key, so it shows as an unnamed
            // legend entry after "Gain".
            dataset.addSeries( "", data_trunc );
            return dataset;

	};
      }
