/*
 * Writes labelled values to a text file, one per line. Set must run first to open "<name>.txt", or
 * every later call hits a null writer. Each EscreveVar overload loops over a scalar or a nested
 * array and sends lines of the form "name[index] = value" through Escreve. Fecha closes the writer
 * and flushes the buffer; output written before that may not reach the file.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Classe que gera a Saida em Arquivo
 *
 */
public class GeraSaida
{
  String arquivo_nome;
  BufferedWriter saida;

  /**
   * This has a void return type, so it is an ordinary empty method, not a constructor. The class
   * relies on the default constructor.
   */
  public void GeraSaida() throws IOException
  {
  }
public void Set(String arquivo) throws IOException
  {
  arquivo_nome=arquivo;
  // FileWriter in this form replaces any existing file with the same name.
  saida = new BufferedWriter(new FileWriter(arquivo+".txt"));
  }

  public void Escreve(String text) throws IOException
  {
  // The line break comes before the text. The file therefore starts with an empty line and ends
  // without a trailing newline.
  saida.newLine();
  saida.write(text);
  }

  public void Fecha() throws IOException
  {
   saida.close();
  }

  public  void EscreveVar(double v, String varname) throws IOException
  {
  Escreve (varname+" = "+v);
  }

  public  void EscreveVar(double [] v, String varname) throws IOException
  {
	  for (int k=0; k<v.length; k++)
	  {
		  // Allows up to 14 decimals and drops trailing zeros. The comma-to-dot swap keeps the
		  // output independent of locale.
		  DecimalFormat df = new DecimalFormat("#.##############");
		  String dado=df.format(v[k]);
		  dado=dado.replace(',', '.');
		Escreve(varname+"["+k+"] = "+dado);
	  }
  }


  public void EscreveVar(double [] [] v, String varname) throws IOException
  {
	  // Both loops start at 1, so row 0 and column 0 are never written. Only 1-based entries
	  // appear.
	  for (int k=1; k<v.length; k++)
	  {
		  for (int l=1; l<v[k].length; l++)
		  {
				  // The absolute value is formatted and the sign is written by hand. Negatives get
				  // "-" and positives get an extra space, so the mantissas line up.
				  DecimalFormat df = new DecimalFormat("#.###########E0000");
				  String dado=df.format(Math.abs(v[k][l]));
				  dado=dado.replace(',', '.');
			  if (v[k][l]<0) Escreve(varname+"["+k+"]["+l+"] = -"+dado);
			  else Escreve (varname+"["+k+"]["+l+"] =  "+dado);
		  }
	  }

    }

  public void EscreveVar(double [][][] v, String varname) throws IOException
  {
	  // The three- and four-dimensional overloads print with the default double-to-string
	  // conversion instead of a DecimalFormat.
	  for (int k=0; k<v.length; k++)
	  {
		  for (int l=0; l<v[k].length; l++)
		  {
		     for (int m=0; m<v[k][l].length; m++)
		     {
			  Escreve(varname+"["+k+"]["+l+"]["+m+"] = "+v[k][l][m]);
		     }
		  }
	  }

    }
  public  void EscreveVar(double [][][][] v, String varname) throws IOException
  {
	  for (int k=0; k<v.length; k++)
	  {
		  for (int l=0; l<v[k].length; l++)
		  {
		     for (int m=0; m<v[k][l].length; m++)
		     {
		    	 for (int n=0; n<v[k][l][m].length; n++)
			     {
		    		 Escreve(varname+"["+k+"]["+l+"]["+m+"]["+n+"] = "+v[k][l][m][n]);
			     }
		     }
		  }
	  }
  }



 public void EscreveVar(int v, String varname) throws IOException
 {
 Escreve (varname+" = "+v);
 }

	public void EscreveVar(int [] v, String varname) throws IOException
    {
	  // The int overloads put a space before the bracket ("name [k]"), unlike the double
	  // overloads.
	  for (int k=0; k<v.length; k++)
	  {
	    Escreve(varname+" ["+k+"] = "+v[k]);
      }
  }


	public void EscreveVar(int [][] v, String varname) throws IOException
	{
		for (int k=0; k<v.length; k++)
		{
			for (int l=0; l<v[k].length; l++)
			{
				Escreve(varname+" ["+k+"]["+l+"] = "+v[k][l]);
			}
		}
	} // Fim EscreveVar


	public void EscreveVar(int [][][] v, String varname) throws IOException
	{
		for (int k=0; k<v.length; k++)
		{
			for (int l=0; l<v[k].length; l++)
			{
				for (int m=0; m<v[k][l].length; m++)
				{
					Escreve(varname+" ["+k+"]["+l+"]["+m+"] = "+v[k][l][m]);
				}
			}
		}
	} // Fim EscreveVar

	public void EscreveVar(int [][][][] v, String varname) throws IOException
	{
		for (int k=0; k<v.length; k++)
		{
			for (int l=0; l<v[k].length; l++)
			{
				for (int m=0; m<v[k][l].length; m++)
				{
					for (int n=0; n<v[k][l][m].length; n++)
					{
						Escreve(varname+" ["+k+"]["+l+"]["+m+"]["+n+"] = "+v[k][l][m][n]);
					}
				}
			}
		}
	} // Fim EscreveVar



}
