/*
 * Models a set of straight wires, given their endpoints, segment counts, connection codes, feed
 * points and loads, and computes node currents, feed impedances and two gain cuts from them. Input
 * arrives as one semicolon-separated string (read_string, evaluate) or as a file with one value
 * per line (read_file). Each parser fills the shared 1-based field arrays and then calls DATA and
 * DIR, in that order. DATA turns each wire into segment points, unit directions and per-node
 * connection codes. DIR fills a complex matrix through Proc5.PROC310, inverts it in place, applies
 * the excitations to get currents, and samples a horizontal and a vertical cut in dB relative to
 * their maxima. CRIA redoes the geometry part of DATA for changed coordinates, and GRAD and GRAD2
 * pair it with DIR to form a unit-length finite-difference gradient of the horizontal maximum
 * against ganho_atual; all methods share their state through instance fields.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class Wires {

    /**
     * Per-index work arrays used from index 1: lmod and m hold the real and imaginary parts of
     * each excitation, h and imod the load terms DIR adds to the matrix diagonal, and i_real and
     * i_imag the complex current at each node.
     */
    double[] lmod, m, h, imod, i_real, i_imag;
    /**
     * e and p hold the node index of each excitation and of each load; nseg holds the segment
     * count of each wire.
     */
    int[] e, p, nseg;
    /**
     * Segment point coordinates, laid out wire by wire; each wire takes its node count plus two
     * slots (see DATA).
     */
    double[] x, y, z;
    /**
     * Wire endpoints: column 0 is the start and column 1 the end.
     */
    double[][] xcoord, ycoord, zcoord;
    double[][] xaux1, yaux1, zaux1;
    double[][] xaux2, yaux2, zaux2;
    /**
     * Per wire: d, f and g are the unit direction components, s the segment length, a a value read
     * with each wire and handed to Proc5.PROC310, and comp and alfa the length and angle that GRAD
     * rotates by.
     */
    double[] d, f, a, g, s, comp, alfa;
    /**
     * Gradient components: one per wire from GRAD, or one per shifted wire from GRAD2, scaled to
     * unit length.
     */
    double[] g_unitario;
    /**
     * c holds two signed wire codes per node, one for each side, with zeros replaced at the end of
     * DATA. apoioc holds the same codes with the zeros kept. apoioc2 holds the start and end codes
     * read for each wire, where 0 marks a free end.
     */
    int[][] c, apoioc, apoioc2;
    /**
     * junction[i][0] is how many wires move together with wire i in GRAD and GRAD2, and
     * junction[i][1..count] are their indices.
     */
    int[][] junction;
    /**
     * xyplot and xzplot hold the horizontal and vertical cuts at 1..180. magex and fasex are the
     * excitation magnitude and phase in degrees, resiload and reatload the load resistance and
     * reactance, and impreal and impimag the impedance seen at each excitation.
     */
    double[] xzplot,xyplot, magex, fasex, resiload, reatload, impreal, impimag;
    /**
     * n is the node count set by DATA or CRIA, gmod the number of k passes in DIR, and e3 and w4
     * the excitation and load counts; i also serves as the parsers' loop counter.
     */
    int i, j, k, l, numwire, n, gmod, w4, e3, menu_opcao, valordb;
    /**
     * DATA derives these from fmod: mmod = 4.77783352·(299.8/fmod), wmod = 2π/(299.8/fmod) and w2
     * = wmod²/2. ganho is the horizontal-cut maximum in dB that DIR writes.
     */
    double  fmod, wmod, w2, mmod, ganho;
    String name, name2, title, environtype;
    String key;
    boolean analyse_status;
    boolean current_status;
    boolean plot_status;
    /**
     * ganho_atual is the reference gain that both finite-difference routines subtract;
     * delta_coordx is the x shift GRAD2 applies and divides by, so it must be nonzero.
     */
    double erro, egrad, eaurea, x1aureo, x2aureo, t1, t2, t3, t4, v, d3, d4, passo, ganho_atual, ganho_ultimo, ganho_sem_otimizar, delta_coordx;
    /**
     * numground counts the wires GRAD2 shifted, which is also how many g_unitario entries it
     * fills.
     */
    int contador, numground, numero_de_monopolos;
    static int i1;
    GeraSaida saida = new GeraSaida();
    GeraSaida saida1 = new GeraSaida();
    GeraSaida saida2 = new GeraSaida();
    double pi = 3.1415926540;   
    /**
     * Converts degrees to radians for excitation phases and pattern angles; pi is a ten-decimal
     * literal, not Math.PI.
     */
    double degToRad = pi / 180;
    double cln10 = 1;
    double log10 = 0.4342944819;
    /**
     * Scale applied to each field component in DIR before squaring.
     */
    double g0 = 29.979221;
    double[] w = {1.38629436, 0.09666344, 0.03590092, 0.03742563713, 0.01451196, 0.5, 0.12498594, 0.06880249, 0.0332836, 0.00441787};
    double[] q = {0.0, 0.288675135, 0.5, 0.430568156, 0.173927423, 0.169990522, 0.326072577, 0.480144928, 0.050614268, 0.398333239, 0.111190517, 0.262766205, 0.156853323, 0.091717321, 0.181341892};
    Proc5 proc5 = new Proc5();
    double pt4, pt3, pt, px1, px2, px3, py1, py2, py3, pz1, pz2, pz3, pv1, pv2, pb1, pb2, s4, a2, bmod, d0, dmod, pf3, pi6mod;
    int bec11, n3, f0, f2, flag15, l2, i5, pi4, pl;
    
    /**
     * Sizes every array up front, which read_file relies on because it never resizes.
     */
    public Wires(int wires, int e3, int w4) {
        redimensiona_arrays(wires, e3, w4);
    }
    
    /**
     * Leaves every array null. read_string and evaluate size the arrays from their input, but
     * read_file throws NullPointerException on its first array write unless redimensiona_arrays
     * ran first.
     */
    public Wires() {
        
    }

    /** 
     * Método que redimensiona os arrays de acordo com o número de fios, 
     * número de elementos de excitação e número de cargas passivas.
     * 
     * @param wires Número de fios.
     * @param e3 Número de elementos de excitação.
     * @param w4 Número de cargas passivas.
     */
    public void redimensiona_arrays(int wires, int e3, int w4) {
        // Adding one to each count lets the arrays be indexed 1..count, as every loop here does:
        // with wires = 3, nseg has length 4 and nseg[3] is the last wire.
        wires++;
        e3++;
        w4++;
        lmod = new double[2 * wires];
        m = new double[2 * wires];
        h = new double[2 * wires];
        imod = new double[2 * wires];
        // Point, current and node-code arrays get 100 slots per wire, which bounds the total node
        // and point count of the whole model.
        i_real = new double[100 * wires];
        i_imag = new double[100 * wires];
        e = new int[2 * wires];
        p = new int[2 * wires];
        nseg = new int[wires];
        x = new double[100 * wires];
        y = new double[100 * wires];
        z = new double[100 * wires];
        xcoord = new double[wires][2];
        ycoord = new double[wires][2];
        zcoord = new double[wires][2];
        xaux1 = new double[wires][2];
        yaux1 = new double[wires][2];
        zaux1 = new double[wires][2];
        xaux2 = new double[wires][2];
        yaux2 = new double[wires][2];
        zaux2 = new double[wires][2];
        d = new double[wires];
        f = new double[wires];
        a = new double[wires];
        g = new double[wires];
        s = new double[wires];
        comp = new double[wires];
        alfa = new double[wires];
        g_unitario = new double[wires];
        c = new int[100 * wires][2];
        apoioc = new int[100 * wires][2];
        apoioc2 = new int[100 * wires][2];
        junction = new int[wires][wires];
        // The plot arrays always have 181 slots: index 0 for the maximum and 1..180 for samples.
        xzplot = new double[181];
        xyplot = new double[181];
        magex = new double[e3];
        fasex = new double[e3];
        resiload = new double[w4];
        reatload = new double[w4];
        impreal = new double[wires];
        impimag = new double[wires];
        wires--;
        e3--;
        w4--;
    }

    /**
     * Expects fields in this order: title; wire count; environment text; gmod; excitation count;
     * load count. Then ten per wire: start x, end x, start y, end y, start z, end z, start code,
     * end code, segments, a. Then fmod, then node, magnitude and phase per excitation, then node,
     * resistance and reactance per load. One wire, one excitation and no loads need 6 + 10 + 1 + 3
     * = 20 fields. A missing field throws ArrayIndexOutOfBoundsException and a malformed number
     * NumberFormatException.
     */
    public void read_string(String dados) throws Exception {
        int n_data = 0;
        String[] split_data = dados.split(";");
        // Arrays are reallocated from fields 1, 4 and 5 before anything is stored, so results from
        // earlier calls on this instance are lost.
        redimensiona_arrays(Integer.parseInt(split_data[1]), Integer.parseInt(split_data[4]), Integer.parseInt(split_data[5]));
        title = split_data[0];
        numwire = Integer.parseInt(split_data[1]);
        environtype = split_data[2];
        gmod = Integer.parseInt(split_data[3]);
        e3 = Integer.parseInt(split_data[4]);
        w4 = Integer.parseInt(split_data[5]);
        n_data = 6;
        i = 1;
        // Wire data start at field 6 and take ten fields each; n_data always points at the next
        // unread field.
        while (i <= numwire) {
            xcoord[i][0] = Double.parseDouble(split_data[n_data]);
            n_data++;
            xcoord[i][1] = Double.parseDouble(split_data[n_data]);
            n_data++;
            ycoord[i][0] = Double.parseDouble(split_data[n_data]);
            n_data++;
            ycoord[i][1] = Double.parseDouble(split_data[n_data]);
            n_data++;
            zcoord[i][0] = Double.parseDouble(split_data[n_data]);
            n_data++;
            zcoord[i][1] = Double.parseDouble(split_data[n_data]);
            n_data++;
            apoioc2[i][0] = Integer.parseInt(split_data[n_data]);
            n_data++;
            apoioc2[i][1] = Integer.parseInt(split_data[n_data]);
            n_data++;
            nseg[i] = Integer.parseInt(split_data[n_data]);
            n_data++;
            a[i] = Double.parseDouble(split_data[n_data]);
            n_data++;
            i++;
        }
        fmod = Double.parseDouble(split_data[n_data]);
        n_data++;
        i = 1;
        while (i <= e3) {
            e[i] = Integer.parseInt(split_data[n_data]);
            n_data++;
            magex[i] = Double.parseDouble(split_data[n_data]);
            n_data++;
            fasex[i] = Double.parseDouble(split_data[n_data]);
            n_data++;
            i++;
        }
        // With w4 = 0 no load fields are read.
        if (w4 > 0) {
            i = 1;
            while (i <= w4) {
                p[i] = Integer.parseInt(split_data[n_data]);
                n_data++;
                resiload[i] = Double.parseDouble(split_data[n_data]);
                n_data++;
                reatload[i] = Double.parseDouble(split_data[n_data]);
                n_data++;
                i++;
            }
        }
        // DATA must run before DIR, because DIR reads the nodes, points and derived values that
        // DATA writes into the fields.
        current_status = true;
        DATA(lmod, m, h, imod, e, p, nseg, x, y, z, d, f, a, g, s, c, apoioc, apoioc2, numwire, n, gmod, w4, e3, fmod, wmod, w2, mmod, xcoord, ycoord, zcoord, magex, fasex, resiload, reatload, title, environtype, menu_opcao);
        DIR(lmod, m, h, imod, i_real, i_imag, e, p, x, y, z, d, f, a, g, s, c, n, gmod, w4, e3, title, fmod, wmod, w2, mmod, ganho,
                impreal, impimag, name, plot_status, menu_opcao, xzplot, xyplot);
        // The window gets both cuts after DIR made them relative to their maxima, plus fmod, 30
        // and gmod, and is then made visible.
        JanelaComGrafico janela = new JanelaComGrafico(xyplot, xzplot, fmod, 30, gmod);
        janela.setVisible(true);
    }

    /**
     * Parses dados exactly as read_string does and runs DATA and DIR, but returns one cut through
     * graficoMatlab instead of opening a window. plano 0 selects the vertical cut in xzplot and
     * any other value the horizontal cut in xyplot. The result has 180 values: 0 at the maximum,
     * negative elsewhere, and none below -dbtrunc.
     */
    public double[] evaluate(String dados, int dbtrunc, int plano) throws Exception {
        int n_data = 0;
        String[] split_data = dados.split(";");
        redimensiona_arrays(Integer.parseInt(split_data[1]), Integer.parseInt(split_data[4]), Integer.parseInt(split_data[5]));
        title = split_data[0];
        numwire = Integer.parseInt(split_data[1]);
        environtype = split_data[2];
        gmod = Integer.parseInt(split_data[3]);
        e3 = Integer.parseInt(split_data[4]);
        w4 = Integer.parseInt(split_data[5]);
        n_data = 6;
        i = 1;
        while (i <= numwire) {
            xcoord[i][0] = Double.parseDouble(split_data[n_data]);
            n_data++;
            xcoord[i][1] = Double.parseDouble(split_data[n_data]);
            n_data++;
            ycoord[i][0] = Double.parseDouble(split_data[n_data]);
            n_data++;
            ycoord[i][1] = Double.parseDouble(split_data[n_data]);
            n_data++;
            zcoord[i][0] = Double.parseDouble(split_data[n_data]);
            n_data++;
            zcoord[i][1] = Double.parseDouble(split_data[n_data]);
            n_data++;
            apoioc2[i][0] = Integer.parseInt(split_data[n_data]);
            n_data++;
            apoioc2[i][1] = Integer.parseInt(split_data[n_data]);
            n_data++;
            nseg[i] = Integer.parseInt(split_data[n_data]);
            n_data++;
            a[i] = Double.parseDouble(split_data[n_data]);
            n_data++;
            i++;
        }
        fmod = Double.parseDouble(split_data[n_data]);
        n_data++;
        i = 1;
        while (i <= e3) {
            e[i] = Integer.parseInt(split_data[n_data]);
            n_data++;
            magex[i] = Double.parseDouble(split_data[n_data]);
            n_data++;
            fasex[i] = Double.parseDouble(split_data[n_data]);
            n_data++;
            i++;
        }
        if (w4 > 0) {
            i = 1;
            while (i <= w4) {
                p[i] = Integer.parseInt(split_data[n_data]);
                n_data++;
                resiload[i] = Double.parseDouble(split_data[n_data]);
                n_data++;
                reatload[i] = Double.parseDouble(split_data[n_data]);
                n_data++;
                i++;
            }
        }
        current_status = true;
        DATA(lmod, m, h, imod, e, p, nseg, x, y, z, d, f, a, g, s, c, apoioc, apoioc2, numwire, n, gmod, w4, e3, fmod, wmod, w2, mmod, xcoord, ycoord, zcoord, magex, fasex, resiload, reatload, title, environtype, menu_opcao);
        DIR(lmod, m, h, imod, i_real, i_imag, e, p, x, y, z, d, f, a, g, s, c, n, gmod, w4, e3, title, fmod, wmod, w2, mmod, ganho, impreal, impimag, name,
                plot_status, menu_opcao, xzplot, xyplot);
        if (plano == 0) {
            // The last argument is 1, so when gmod is 2 graficoMatlab keeps only the first 91
            // vertical samples; the horizontal cut passes 0 and keeps all 180.
            return graficoMatlab(xzplot, dbtrunc, gmod, 1);
        } else {
            return graficoMatlab(xyplot, dbtrunc, gmod, 0);
        }
    }

    /**
     * Reads the same values as read_string, one per line with surrounding blanks trimmed, into
     * arrays that must already be sized. The loop repeats the whole block while another title line
     * can be read, so several blocks leave only the last one in the fields. Any text after the
     * last block starts a new block whose values are then required.
     */
    public void read_file(String arquivo) throws Exception {
        BufferedReader in = new BufferedReader(new FileReader(arquivo));
        String str;
        try {
        while ((str = in.readLine()) != null) {
            title = str;
            // readLine returns null at end of file, so a truncated block throws
            // NullPointerException at trim.
            numwire = Integer.parseInt(in.readLine().trim());
            environtype = in.readLine().trim();
            gmod = Integer.parseInt(in.readLine().trim());
            e3 = Integer.parseInt(in.readLine().trim());
            w4 = Integer.parseInt(in.readLine().trim());
            int i;
            for (i = 1; i <= numwire; i++) {
                xcoord[i][0] = Double.parseDouble(in.readLine().trim());
                xcoord[i][1] = Double.parseDouble(in.readLine().trim());
                ycoord[i][0] = Double.parseDouble(in.readLine().trim());
                ycoord[i][1] = Double.parseDouble(in.readLine().trim());
                zcoord[i][0] = Double.parseDouble(in.readLine().trim());
                zcoord[i][1] = Double.parseDouble(in.readLine().trim());
                apoioc2[i][0] = Integer.parseInt(in.readLine().trim());
                apoioc2[i][1] = Integer.parseInt(in.readLine().trim());
                nseg[i] = Integer.parseInt(in.readLine().trim());
                a[i] = Double.parseDouble(in.readLine().trim());
            }
            fmod = Double.parseDouble(in.readLine().trim());
            for (i = 1; i <= e3; i++) {
                e[i] = Integer.parseInt(in.readLine().trim());
                magex[i] = Double.parseDouble(in.readLine().trim());
                fasex[i] = Double.parseDouble(in.readLine().trim());
            }
            if (w4 > 0) {
                for (i = 1; i <= w4; i++) {
                    p[i] = Integer.parseInt(in.readLine().trim());
                    resiload[i] = Double.parseDouble(in.readLine().trim());
                    reatload[i] = Double.parseDouble(in.readLine().trim());
                }
            }
        }
        } finally {
            // The reader is closed even when a parse throws; the exception still propagates, so
            // DATA is not reached.
            in.close();
        }
        current_status = true;
        DATA(lmod, m, h, imod, e, p, nseg, x, y, z, d, f, a, g, s, c, apoioc, apoioc2, numwire, n, gmod, w4, e3, fmod, wmod, w2, mmod, xcoord, ycoord, zcoord, magex, fasex, resiload, reatload, title, environtype, menu_opcao);
        DIR(lmod, m, h, imod, i_real, i_imag, e, p, x, y, z, d, f, a, g, s, c, n, gmod, w4, e3, title, fmod, wmod, w2, mmod, ganho, impreal, impimag, name, plot_status, menu_opcao, xzplot, xyplot);
        JanelaComGrafico janela = new JanelaComGrafico(xyplot, xzplot, fmod, 30, gmod);
        janela.setVisible(true);
    }

    /**
     * Passes each main array and scalar, with its name, to saida.EscreveVar in a fixed order; it
     * shows computed values only after DIR has run.
     */
    void Print(GeraSaida saida) throws IOException {
        saida.EscreveVar(lmod, "lmod");
        saida.EscreveVar(m, "m");
        saida.EscreveVar(h, "h");
        saida.EscreveVar(imod, "imod");
        saida.EscreveVar(i_real, "i_real");
        saida.EscreveVar(i_imag, "i_imag");
        saida.EscreveVar(x, "x");
        saida.EscreveVar(y, "y");
        saida.EscreveVar(z, "z");
        saida.EscreveVar(d, "d");
        saida.EscreveVar(f, "f");
        saida.EscreveVar(a, "a");
        saida.EscreveVar(g, "g");
        saida.EscreveVar(s, "s");
        saida.EscreveVar(c, "c");
        saida.EscreveVar(n, "n");
        saida.EscreveVar(gmod, "gmod");
        saida.EscreveVar(w4, "w4");
        saida.EscreveVar(e3, "e3");
        saida.EscreveVar(fmod, "fmod");
        saida.EscreveVar(wmod, "wmod");
        saida.EscreveVar(w2, "w2");
        saida.EscreveVar(mmod, "mmod");
        saida.EscreveVar(ganho, "ganho");
        saida.EscreveVar(impreal, "impreal");
        saida.EscreveVar(impimag, "impimag");
        saida.EscreveVar(xyplot, "xyplot");
        saida.EscreveVar(xzplot, "xzplot");

    }
    
    /**
     * Returns the sign of numsi as 1, 0 or -1. The sign of a connection code sets which way a
     * neighbouring wire's segment is applied.
     */
    static int sgn(int numsi) {
        if (numsi > 0) {
            return 1;
        } else if (numsi == 0) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Rebuilds the node and point model of all wires from the wire fields, then derives the
     * frequency, excitation and load terms. The parameters share names with fields, but the body
     * works on the fields through this; only the load loop reads the parameter p, which is the
     * same array when callers pass p. Must run before DIR, and before CRIA, which reads the apoioc
     * codes stored here.
     */
    public void DATA(double[] lmod, double[] m, double[] h, double[] imod, int[] e, int[] p, int[] nseg,
                    double[] x, double[] y, double[] z, double[] d, double[] f, double[] a, double[] g, double[] s,
                    int[][] c, int[][] apoioc, int[][] apoioc2, int numwire, int n, int gmod, int w4, int e3, double fmod,
                    double wmod, double w2, double mmod, double[][] xcoord, double[][] ycoord, double[][] zcoord,
                    double[] magex, double[] fasex, double[] resiload, double[] reatload, String title, String environtype, int menu_opcao) throws IOException {
        // Calcula os dados que serao usados na montagem da
        // matriz de impedancia. (Como lmod, m, c(i,1), c(i,2), nseg, etc...)
        // Inicializa n 
        this.n = 0;
        int i;
        // Inicio do loop que varre cada numero de wire ou ainda cada fio do monopolo.
        for (i = 1; i <= this.numwire; i++) {
            // Separa os pontos
            int numseg = this.nseg[i];
            double x1 = this.xcoord[i][0];
            double y1 = this.ycoord[i][0];
            double z1 = this.zcoord[i][0];
            double x2 = this.xcoord[i][1];
            double y2 = this.ycoord[i][1];
            double z2 = this.zcoord[i][1];
            int c1 = this.apoioc2[i][0];
            int c2 = this.apoioc2[i][1];
            // O "n" atual aponta para o ultimo valor, mas ele ainda nao esta preenchido
            // n+1 (logo abaixo) e numero de cruzamentos, ou ainda, numero de nodes. 
            double x3 = x2 - x1;
            double y3 = y2 - y1;
            double z3 = z2 - z1;
            // dmod is the wire length, so a zero-length wire gets NaN direction components from
            // 0/0.
            double dmod = Math.sqrt(x3 * x3 + y3 * y3 + z3 * z3);
            this.d[i] = x3 / dmod;
            this.f[i] = y3 / dmod;
            this.g[i] = z3 / dmod;
            // For example, a wire of length 2 with 4 segments gets s = 0.5.
            this.s[i] = dmod / numseg;
            // Calculo para determinar n
            int n1 = this.n + 1;
            this.n = n1 + numseg;
            // Cada extremidade livre (sem conexao) gera um no a menos.
            if (c1 == 0) {
                this.n--;
            }
            if (c2 == 0) {
                this.n--;
            }
            int j;
            // Interior nodes have wire i on both sides. Only the first node's start side and the
            // last node's end side carry the input codes, so a free end stores 0 there.
            for (j = n1; j <= this.n; j++) {
                this.c[j][0] = i;
                this.c[j][1] = i;
                this.apoioc[j][0] = i;
                this.apoioc[j][1] = i;
            }
            this.c[n1][0] = c1;
            this.c[this.n][1] = c2;
            // apoioc gets the same end codes but is never zero-filled, so CRIA can still tell free
            // ends apart.
            this.apoioc[n1][0] = c1;
            this.apoioc[this.n][1] = c2;
            // Point slots for wire i start at n1 + 2(i - 1), because each wire uses its node count
            // plus two slots. A second wire whose first node is 4 therefore starts its points at
            // slot 6.
            c1 = n1 + 2 * (i - 1);
            int c3 = c1;
            this.x[c1] = x1;
            this.y[c1] = y1;
            this.z[c1] = z1;
            // A connected start adds a point one neighbouring-wire segment before the start,
            // stepping against that wire's direction when its code is positive. The z step is
            // reversed when the node's two codes are opposite. c3 then advances, so the next point
            // is the start itself.
            if (this.c[n1][0] != 0) {
                c2 = Math.abs(this.c[n1][0]);
                double f3 = sgn(this.c[n1][0]) * this.s[c2];
                this.x[c1] = this.x[c1] - f3 * this.d[c2];
                this.y[c1] = this.y[c1] - f3 * this.f[c2];
                if (this.c[n1][0] == -this.c[n1][1]) {
                    f3 = -f3;
                }
                this.z[c1] = this.z[c1] - f3 * this.g[c2];
                c3++;
            }
            // n2 is this wire's last point slot. The loop places points j segments along the wire,
            // with j starting at 0 (the start) when the start is connected and at 1 when it is
            // free. With the end connected, the last point lands one segment past the end and is
            // replaced just below.
            int n2 = this.n + 2 * i;
            for (int c4 = c1 + 1; c4 <= n2; c4++) {
                j = c4 - c3;
                this.x[c4] = x1 + j * x3 / numseg;
                this.y[c4] = y1 + j * y3 / numseg;
                this.z[c4] = z1 + j * z3 / numseg;
            }
            // A connected end replaces the last point with the wire's end plus one segment of the
            // neighbouring wire, signed by its code. The z step is reversed when that wire number
            // equals the node's start-side code.
            if (this.c[this.n][1] != 0) {
                c2 = Math.abs(this.c[this.n][1]);
                double f3 = sgn(this.c[this.n][1]) * this.s[c2];
                c3 = n2 - 1;
                this.x[n2] = this.x[c3] + f3 * this.d[c2];
                this.y[n2] = this.y[c3] + f3 * this.f[c2];
                if (c2 == this.c[this.n][0]) {
                    f3 = -f3;
                }
                this.z[n2] = this.z[c3] + f3 * this.g[c2];
            }
        }
        // Free ends take the code from the node's other side, so DIR can use both codes as wire
        // indices. A node with both sides free, as on an unconnected two-segment wire, keeps both
        // zeros.
        for (i = 1; i <= this.n; i++) {
            if (this.c[i][0] == 0) {
                this.c[i][0] = this.c[i][1];
            }
            if (this.c[i][1] == 0) {
                this.c[i][1] = this.c[i][0];
            }
        }
        // For example, fmod = 299.8 gives 299.8/fmod = 1 and mmod = 4.77783352, then wmod = 2π ≈
        // 6.2832 and w2 ≈ 19.74.
        this.wmod = (299.8 / this.fmod);
        this.mmod = 4.77783352 * this.wmod;
        this.wmod = 2 * pi / this.wmod;
        this.w2 = this.wmod * this.wmod / 2;
        // Excitation
        for (i = 1; i <= this.e3; i++) {
            // lmod and m are the real and imaginary parts of magnitude magex at angle fasex
            // degrees; magnitude 2 at 90 degrees gives about 0 and 2.
            this.lmod[i] = this.magex[i] * Math.cos(this.fasex[i] * this.degToRad);
            this.m[i] = this.magex[i] * Math.sin(this.fasex[i] * this.degToRad);
        }
        // Carga
        if (w4>0){
        for (i = 1; i <= this.w4; i++) {
            // A load on a node whose two codes are opposite is first multiplied by gmod, in place
            // in resiload and reatload. Reactance over mmod then goes to h and minus resistance
            // over mmod to imod, which DIR adds to the real and imaginary diagonal.
            if (this.c[p[i]][0] == -this.c[p[i]][1]) {
                this.resiload[i] = this.gmod * this.resiload[i];
                this.reatload[i] = this.gmod * this.reatload[i];
            }
            this.h[i] = this.reatload[i] / this.mmod;
            this.imod[i] = -this.resiload[i] / this.mmod;
        }
        }
    }

    /**
     * Builds the complex matrix r + jb for the n nodes, adds the loads, and inverts it in place.
     * From the inverse and the excitations it gets the node currents, the impedance at each
     * excitation, the input power and the two gain cuts. n, w2, wmod, w4, p, h, imod and e come
     * from the arguments, while the geometry and this.n come from fields, so callers pass the
     * fields right after DATA or CRIA so that both agree. The local matrices are 150 by 150 and
     * used from 1, so n must not exceed 149.
     */
    public void DIR(double[] lmod, double[] m, double[] h, double[] imod, double[] i_real, double[] i_imag, int[] e, int[] p,
                    double[] x, double[] y, double[] z, double[] d, double[] f, double[] a, double[] g, double[] s,
                    int[][] c, int n, int gmod, int w4, int e3, String title, double freq, double wmod, double w2, double mmod,
                    double ganho, double[] impreal, double[] impimag, String name, boolean plot_status, int menu_opcao, double[] xzplot, double[] xyplot) throws IOException {
        // Observações: 
        // r: Parte real da matriz de impedâncias.
        // b: Parte imaginária da matriz de impedâncias.
        double[][] r = new double[150][150];
        double[][] b = new double[150][150];
        int[] conth = new int[150];
        int[] contimod = new int[150];
        int[] contp = new int[150];
        // Gains in dB for each sample of the two cuts, indexed 1..180.
        double[] somarmsDBi = new double[181];
        double[] somarmsDBi2 = new double[181];
        int patf5 = 0;
        double t1 = 0, t2 = 0;
        double[] t1t2 = new double[2];
        int i;
        for (i = 1; i <= this.n; i++) {
            for (int j = 1; j <= this.n; j++) {
                r[i][j] = 0.0;
                b[i][j] = 0.0;
            }
        }
        /*%======================================%
    	%In this part we define the reaction vector    %
    	%the voltage generator vector,                %
    	%the reaction and impedance matrices.         %
    	%======================================*/
        i = 0;
        int bec = 1;
        int i2 = 0;
        int i1 = 0;
        double scal = 0.0;
        // Do-while loops: i and j each run 1..n over every test and source node pair, stopping
        // once the index reaches n.
        while (bec == 1) {
            i++;
            int j = 0;
            int bec2 = 1;
            while (bec2 == 1) {
                int bec3 = 1;
                j++;
                // For test node i, i1 and i2 are the wires on its two sides and j4 the larger. t5,
                // t6 and t7 sum the two half-segment vectors signed by the codes; when the codes
                // are opposite, the z part uses unsigned lengths because each length is multiplied
                // by its sign again.
                i1 = Math.abs(this.c[i][0]);
                i2 = Math.abs(this.c[i][1]);
                int j4 = i2;
                if (i1 > i2) {
                    j4 = i1;
                }
                double f4 = sgn(this.c[i][0]) * this.s[i1];
                double f5 = sgn(this.c[i][1]) * this.s[i2];
                scal = f5 * this.d[i2] + f4 * this.d[i1];
                double t5 = scal;
                scal = f5 * this.f[i2] + f4 * this.f[i1];
                double t6 = scal;
                if (this.c[i][0] == -this.c[i][1]) {
                    f4 = sgn(this.c[i][0]) * f4;
                    f5 = sgn(this.c[i][1]) * f5;
                }
                scal = f5 * this.g[i2] + f4 * this.g[i1];
                double t7 = scal;
                int j1 = Math.abs(this.c[j][0]);
                int j2 = Math.abs(this.c[j][1]);
                int j3 = j2;
                if (j1 > j2) {
                    j3 = j1;
                }
                // For source node j only the code signs are kept. f6 and f7 stay 1 unless the
                // node's codes are opposite, in which case they carry those signs into the z
                // terms.
                f4 = sgn(this.c[j][0]);
                f5 = sgn(this.c[j][1]);
                double f6 = 1;
                double f7 = 1;
                int k = 0;
                // k runs from 1 to gmod, and kFactor = 3 - 2k is 1 on the first pass and -1 on the
                // second. That flips the z terms and the sign of what is added. Nodes with
                // opposite codes get only the first pass.
                while (bec3 == 1) {
                    k++;
                    if (this.c[j][0] != -this.c[j][1] || k <= 1) {
                        if (this.c[j][0] == -this.c[j][1] && k <= 1) {
                            f6 = f4;
                            f7 = f5;
                        }
                        // On the first pass, a nonzero entry was already filled by the symmetry
                        // copy below and is not recomputed; later passes always add.
                        if (k > 1 || r[i][j] == 0) {
                            double kFactor = 3 - 2 * k;
                            double p1 = 2 * j4 + i - 1;
                            double p2 = 2 * j3 + j - 1;
                            double p3 = p2 + 0.5;
                            double p4 = j2;
                            int f1 = 2;
                            // Proc5.PROC310 returns a pair, read as t1 and t2. The calls with f1 =
                            // 2 (wire j2) and f1 = 1 (wire j1) cover node j's two half segments.
                            // Combined with the code signs and dotted with the test vector (t5,
                            // t6, t7), they give d1 and d2, scaled by w2.
                            t1t2 = Proc5.PROC310(this.x, this.y, this.z, this.d, this.f, this.a, this.g, this.s, this.c, p1, p2, p3, p4, kFactor, this.wmod, j, f1);
                            t1 = t1t2[0];
                            t2 = t1t2[1];
                            double u1 = t1 * f5;
                            double u2 = t2 * f5;
                            p3 = p2;
                            p2 = p2 - 0.5;
                            p4 = j1;
                            // When k is 1, i equals j and both codes of j name the same wire, the
                            // second half is taken as equal to the first and the call is skipped.
                            if (k > 1 || this.c[j][0] != this.c[j][1] || i != j) {
                                f1 = 1;
                                t1t2 = Proc5.PROC310(this.x, this.y, this.z, this.d, this.f, this.a, this.g, this.s, this.c, p1, p2, p3, p4, kFactor, this.wmod, j, f1);
                                t1 = t1t2[0];
                                t2 = t1t2[1];
                            }
                            double x3 = u1 * this.d[j2] + f4 * t1 * this.d[j1];
                            double y3 = u1 * this.f[j2] + f4 * t1 * this.f[j1];
                            double z3 = (f7 * u1 * this.g[j2] + f6 * f4 * t1 * this.g[j1]) * kFactor;
                            double d1 = (x3 * t5 + y3 * t6 + z3 * t7) * w2;
                            x3 = u2 * this.d[j2] + f4 * t2 * this.d[j1];
                            y3 = u2 * this.f[j2] + f4 * t2 * this.f[j1];
                            z3 = (f7 * u2 * this.g[j2] + f6 * f4 * t2 * this.g[j1]) * kFactor;
                            double d2 = (x3 * t5 + y3 * t6 + z3 * t7) * w2;
                            // The next four calls shift the test position half a step to either
                            // side. Each pair's difference, divided by s[j2] or s[j1], builds u1
                            // and u2, which are added to d1 and d2.
                            p1 = p1 + 0.5;
                            p2 = p3;
                            p3 = p3 + 1;
                            p4 = j2;
                            f1 = 2;
                            t1t2 = Proc5.PROC310(this.x, this.y, this.z, this.d, this.f, this.a, this.g, this.s, this.c, p1, p2, p3, p4, kFactor, this.wmod, j, f1);
                            t1 = t1t2[0];
                            t2 = t1t2[1];
                            u1 = -t1;
                            u2 = -t2;
                            p1 = p1 - 1;
                            t1t2 = Proc5.PROC310(this.x, this.y, this.z, this.d, this.f, this.a, this.g, this.s, this.c, p1, p2, p3, p4, kFactor, this.wmod, j, f1);
                            t1 = t1t2[0];
                            t2 = t1t2[1];
                            u1 = (u1 + t1) / this.s[j2];
                            u2 = (u2 + t2) / this.s[j2];
                            p1 = p1 + 1;
                            p3 = p2;
                            p2 = p2 - 1;
                            p4 = j1;
                            f1 = 1;
                            t1t2 = Proc5.PROC310(this.x, this.y, this.z, this.d, this.f, this.a, this.g, this.s, this.c, p1, p2, p3, p4, kFactor, this.wmod, j, f1);
                            t1 = t1t2[0];
                            t2 = t1t2[1];
                            double u3 = t1;
                            double u4 = t2;
                            p1 = p1 - 1;
                            t1t2 = Proc5.PROC310(this.x, this.y, this.z, this.d, this.f, this.a, this.g, this.s, this.c, p1, p2, p3, p4, kFactor, this.wmod, j, f1);
                            t1 = t1t2[0];
                            t2 = t1t2[1];
                            u1 = u1 + (u3 - t1) / this.s[j1];
                            u2 = u2 + (u4 - t2) / this.s[j1];
                            // Each pass adds its term times kFactor, so a second pass subtracts a
                            // mirrored contribution.
                            r[i][j] = r[i][j] + kFactor * (d1 + u1);
                            b[i][j] = b[i][j] + kFactor * (d2 + u2);
                        }
                        // Symmetry copy, done only on the first pass with j ≥ i. When nodes i and
                        // j both lie inside one wire (equal codes on each node and i1·i2 = j1·j2),
                        // r[j][i] takes r[i][j], and so does r[i+1][j+1] if node j+1 is still on
                        // that wire. On a wire with nodes 1..5, computing (1,3) also fills (3,1)
                        // and (2,4), so (2,4) is later skipped.
                        if (k <= 1 && j >= i) {
                            if (this.c[j][0] == this.c[j][1]) {
                                if (i1 * i2 == j1 * j2 && this.c[i][0] == this.c[i][1]) {
                                    // Matriz simetrica: aproveita o termo ja calculado
                                    r[j][i] = r[i][j];
                                    b[j][i] = b[i][j];
                                    double p1 = j + 1;
                                    if (p1 <= n) {
                                        if (this.c[Proc5.pascalround(p1)][1] == this.c[j][1]) {
                                            double p2 = i + 1;
                                            if (p2 <= n) {
                                                r[Proc5.pascalround(p2)][Proc5.pascalround(p1)] = r[i][j];
                                                b[Proc5.pascalround(p2)][Proc5.pascalround(p1)] = b[i][j];
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (k >= this.gmod) {
                        bec3 = 0;
                    }
                }
                if (j >= this.n) {
                    bec2 = 0;
                }
            }
            if (i >= n) {
                bec = 0;
            }
        }
        // Each load goes on the diagonal at its node p[i]: h to the real part and imod to the
        // imaginary part.
        if (w4 != 0) {
            for (i = 1; i <= w4; i++) {
                int j = p[i];
                r[j][j] = r[j][j] + h[i];
                b[j][j] = b[j][j] + imod[i];
            }
        }
        // contp marks indices already used as pivots; the pivot search skips any row or column
        // marked 1.
        for (i = 1; i <= n; i++) {
            contp[i] = 0;
        }
        // Inversao da matriz de impedancias (r + jb) por Gauss-Jordan com pivotamento.
        i = 0;
        int j = 0;
        int k = 0;
        int beci = 1;
        int becj = 1;
        int beck = 1;
        while (beci == 1) {
            becj = 1;
            j = 0;
            i++;
            // Full pivoting scans every unmarked row and column for the largest squared magnitude.
            // Because s1 starts at 0 and the test is <=, a candidate is always chosen, even an
            // all-zero one, and ties go to the last one found.
            double s1 = 0.0;
            while (becj == 1) {
                beck = 1;
                k = 0;
                j++;
                if (contp[j] != 1) {
                    while (beck == 1) {
                        k++;
                        if (contp[k] != 1) {
                            double s2 = r[j][k] * r[j][k] + b[j][k] * b[j][k];
                            if (s1 <= s2) {
                                i1 = j;
                                i2 = k;
                                s1 = r[j][k] * r[j][k] + b[j][k] * b[j][k];
                            }
                        }
                        if (k >= n) {
                            beck = 0;
                        }
                    }
                }
                if (j >= n) {
                    becj = 0;
                }
            }
            contp[i2] = contp[i2] + 1;
            // Swapping rows i1 and i2 puts the pivot on the diagonal at (i2, i2); each step's pair
            // is logged in conth and contimod.
            if (i1 != i2) {
                for (int l = 1; l <= n; l++) {
                    s1 = r[i1][l];
                    double s2 = b[i1][l];
                    r[i1][l] = r[i2][l];
                    b[i1][l] = b[i2][l];
                    r[i2][l] = s1;
                    b[i2][l] = s2;
                }
            }
            conth[i] = i1;
            contimod[i] = i2;
            // The pivot row is divided by the complex pivot s1 + j·s2, by multiplying with its
            // conjugate and dividing by t. Setting the pivot entry to 1 first leaves 1/pivot in
            // its place, which keeps the inversion in place. A zero pivot makes t = 0, giving
            // infinite or NaN entries.
            s1 = r[i2][i2];
            double s2 = b[i2][i2];
            double t = s1 * s1 + s2 * s2;
            r[i2][i2] = 1.0;
            b[i2][i2] = 0.0;
            for (int l = 1; l <= n; l++) {
                double h1 = (r[i2][l] * s1 + b[i2][l] * s2) / t;
                b[i2][l] = (b[i2][l] * s1 - r[i2][l] * s2) / t;
                r[i2][l] = h1;
            }
            int lll = 0;
            int becl = 1;
            // Every other row lll has its column-i2 entry, the factor s1 + j·s2, set to zero. Then
            // that factor times the pivot row, as a complex product, is subtracted from the row.
            while (becl == 1) {
                if (i2 != ++lll) {
                    s1 = r[lll][i2];
                    s2 = b[lll][i2];
                    r[lll][i2] = 0.0;
                    b[lll][i2] = r[lll][i2];
                    for (j = 1; j <= n; j++) {
                        double h1 = r[lll][j] - (r[i2][j] * s1 - b[i2][j] * s2);

                        b[lll][j] = b[lll][j] - (r[i2][j] * s2 + b[i2][j] * s1);
                        r[lll][j] = h1;
                    }
                }
                if (lll >= n) {
                    becl = 0;
                }
            }
            if (i >= n) {
                beci = 0;
            }
        }
        // Pivot steps are undone from the last to the first, because later swaps were applied on
        // top of earlier ones.
        for (i = 1; i <= n; i++) {
            int l = n + 1 - i;
            if (conth[l] != contimod[l]) {
                i1 = conth[l];
                i2 = contimod[l];
                for (k = 1; k <= n; k++) {
                    // Desfaz a troca de pivo nas colunas
                    double s1 = r[k][i1];
                    double s2 = b[k][i1];
                    r[k][i1] = r[k][i2];
                    b[k][i1] = b[k][i2];
                    r[k][i2] = s1;
                    b[k][i2] = s2;
                }
            }
        }
        for (i = 1; i <= n; i++) {
            this.i_real[i] = 0.0;
            this.i_imag[i] = this.i_real[i];
        }
        // Each node current is the inverse's column at the excitation node times (m -
        // j·lmod)/mmod, which is -j times the complex excitation over mmod, summed over
        // excitations. An excitation whose node has opposite codes counts twice (i1 = 2).
        for (j = 1; j <= this.e3; j++) {
            i1 = 1;
            if (this.c[this.e[j]][0] == -this.c[this.e[j]][1]) {
                i1 = 2;
            }
            for (i = 1; i <= n; i++) {
                this.i_real[i] = this.i_real[i] + i1 * (r[i][e[j]] * this.m[j] + b[i][e[j]] * this.lmod[j]) / this.mmod;
                this.i_imag[i] = this.i_imag[i] + i1 * (b[i][e[j]] * this.m[j] - r[i][e[j]] * this.lmod[j]) / this.mmod;
            }
        }
        // impreal and impimag give (lmod + j·m)/(i_real + j·i_imag) at each fed node, and pin sums
        // half the real part of excitation times conjugate current. A zero current at a fed node
        // makes tn = 0 and the impedance NaN or infinite.
        double pin = 0;
        for (i = 1; i <= this.e3; i++) {
            double tn = this.i_real[e[i]] * this.i_real[this.e[i]] + this.i_imag[this.e[i]] * this.i_imag[this.e[i]];
            this.impreal[i] = (this.lmod[i] * this.i_real[this.e[i]] + this.m[i] * this.i_imag[this.e[i]]) / tn;
            this.impimag[i] = (this.m[i] * this.i_real[this.e[i]] - this.lmod[i] * this.i_imag[this.e[i]]) / tn;
            pin = pin + ((this.lmod[i] * this.i_real[this.e[i]] + this.m[i] * this.i_imag[this.e[i]]) / 2);
        }
        // k9 scales the squared field sums by 0.016678/pin, so the cuts follow the input power;
        // pin = 0 makes k9 infinite.
        double k9 = 0.016678 / pin;
        // Diagrama de radiacao no plano horizontal (azimute de 0 a 358 graus)
        this.ganho = -1000;
        double aziang = 0;
        // Sample i1 sits at azimuth 2(i1 - 1). (r1, r2, r3) is the unit direction (sinθcosφ,
        // sinθsinφ, cosθ); (pat1, pat2, pat3) and (v1, v2) are the θ and φ unit vectors used to
        // split the field.
        for (i1 = 1; i1 <= 180; i1++) {
            double zenang = 90;
            double aziangrad = aziang * this.degToRad;
            double zenangrad = zenang * this.degToRad;
            double v1 = -Math.sin(aziangrad);
            double v2 = Math.cos(aziangrad);
            double r3 = Math.cos(zenangrad);
            double pat1 = r3 * v2;
            double pat2 = -r3 * v1;
            double pat3 = -Math.sin(zenangrad);
            double r1 = -pat3 * v2;
            double r2 = pat3 * v1;
            double x1 = 0;
            double y1 = x1;
            double z1 = x1;
            double x2 = x1;
            double y2 = x1;
            double z2 = x1;
            int patf4 = 1;
            // On pass k = 2, patf4 = -1 mirrors z in the phase and in the segment term and negates
            // the x and y contributions; nodes with opposite codes are skipped on that pass.
            for (k = 1; k <= this.gmod; k++) {
                if (k > 1) {
                    patf4 = -patf4;
                }
                for (i = 1; i <= n; i++) {
                    if (k == 1 || this.c[i][0] != -this.c[i][1]) {
                        int l = this.c[i][1];
                        if (l < this.c[i][0]) {
                            l = this.c[i][0];
                        }
                        // j = 2l - 1 + i picks node i's point slot, with l the larger of its two
                        // codes; for a node inside wire l this is the point at the node in DATA's
                        // layout.
                        j = 2 * l - 1 + i;
                        int i3 = 1;
                        int patf3 = 1;
                        boolean flag = false;
                        // A node whose codes are not opposite is summed over both half segments,
                        // end side (c[i][1]) first and then start side (c[i][0]), each weighted by
                        // 1/i3 = 1/2; patf5 counts these passes down from 2. A node with opposite
                        // codes gets a single z-only term on wire l.
                        if (this.c[i][0] != -this.c[i][1]) {
                            i3 = 2;
                            patf5 = i3;
                            flag = true;
                        }
                        int bec5 = 1;
                        while (bec5 == 1) {
                            if (flag) {
                                patf3 = sgn(this.c[i][patf5 - 1]);
                                l = Math.abs(this.c[i][patf5 - 1]);
                            }
                            flag = true;
                            // p6 = 2·sin(u·s1)/u with s1 = wmod·s/2, the integral of cos(u·t) for
                            // t from -s1 to s1. When |u| ≤ 1e-7 the series (2 - u²s1²/3)·s1 is
                            // used to avoid 0/0; at u = 0 it gives 2·s1.
                            double p6 = -(r1 * this.d[l] + r2 * this.f[l] + patf4 * r3 * this.g[l]) * patf3;
                            double s1 = wmod * this.s[l] / 2;
                            if (Math.abs(p6) <= 0.0000001) {
                                p6 = (2 - p6 * p6 * s1 * s1 / 3) * s1;
                            } else {
                                p6 = 2 * Math.sin(p6 * s1) / p6;
                            }
                            // s2 is wmod times the projection of the node's point on the
                            // direction, with z mirrored on pass 2. b1 + j·b2 is the node current
                            // times e^(j·s2) times p6, divided by i3.
                            double s2 = this.wmod * (this.x[j] * r1 + this.y[j] * r2 + this.z[j] * patf4 * r3);
                            s1 = Math.cos(s2);
                            s2 = Math.sin(s2);
                            double b1 = (s1 * this.i_real[i] - s2 * this.i_imag[i]) * p6 / i3;
                            double b2 = (s1 * this.i_imag[i] + s2 * this.i_real[i]) * p6 / i3;
                            z1 = z1 + b1 * this.g[l] * patf3;
                            z2 = z2 + b2 * this.g[l] * patf3;
                            if (this.c[i][0] != -this.c[i][1]) {
                                x1 = x1 + patf4 * b1 * this.d[l] * patf3;
                                x2 = x2 + patf4 * b2 * this.d[l] * patf3;
                                y1 = y1 + patf4 * b1 * this.f[l] * patf3;
                                y2 = y2 + patf4 * b2 * this.f[l] * patf3;
                                patf5 = patf5 - 1;
                                if (patf5 != 1) {
                                    bec5 = 0;
                                }
                            } else {
                                bec5 = 0;
                            }
                        }
                    }
                }
            }
            // The summed vector is split into θ parts (h2 real, h1 imaginary) and φ parts (x4,
            // x3), each scaled by g0. Their squared sum times k9 is the power value.
            // 4.342944819·ln(x) equals 10·log10(x), so somarms = 2 gives about 3.01 dB; values at
            // or below 1e-9 are set to -90.
            double h2 = (x1 * pat1 + y1 * pat2 + z1 * pat3) * g0;
            double h1 = (x2 * pat1 + y2 * pat2 + z2 * pat3) * g0;
            double x4 = (x1 * v1 + y1 * v2) * g0;
            double x3 = (x2 * v1 + y2 * v2) * g0;
            double p1 = (x3 * x3 + x4 * x4) * k9;
            double p2 = k9 * (h1 * h1 + h2 * h2);
            double somarms = p1 + p2;
            if (somarms <= 0.000000001) {
                somarmsDBi[i1] = -90.0;
            } else {
                somarmsDBi[i1] = 4.342944819 * Math.log(somarms);
            }
            if (somarmsDBi[i1] > this.ganho) {
                this.ganho = somarmsDBi[i1];
            }
            this.xyplot[i1] = somarmsDBi[i1];
            aziang = aziang + 2;
        }
        // Diagrama de radiacao no plano vertical (zenite decrescendo a partir de 90 graus)
        int numero_zenith = 180;
        if (this.gmod == 2) {
            numero_zenith = 91;
        }
        double ganhover = -1000;
        aziang = 0;
        // The outer loop runs once at azimuth 0; the per-sample code matches the horizontal cut's,
        // with only the angles changed.
        for (i1 = 1; i1 <= 1; i1++) {
            double zenang = 90;
            for (i2 = 1; i2 <= numero_zenith; i2++) {
                double aziangrad = aziang * this.degToRad;
                double zenangrad = zenang * this.degToRad;
                double v1 = -Math.sin(aziangrad);
                double v2 = Math.cos(aziangrad);
                double r3 = Math.cos(zenangrad);
                double pat1 = r3 * v2;
                double pat2 = -r3 * v1;
                double pat3 = -Math.sin(zenangrad);
                double r1 = -pat3 * v2;
                double r2 = pat3 * v1;
                double x1 = 0;
                double y1 = x1;
                double z1 = x1;
                double x2 = x1;
                double y2 = x1;
                double z2 = x1;
                int patf4 = 1;
                for (k = 1; k <= this.gmod; k++) {
                    if (k > 1) {
                        patf4 = -patf4;
                    }
                    for (i = 1; i <= n; i++) {
                        if (k == 1 || this.c[i][0] != -this.c[i][1]) {
                            int l = this.c[i][1];
                            if (l < this.c[i][0]) {
                                l = this.c[i][0];
                            }
                            j = 2 * l - 1 + i;
                            int i3 = 1;
                            int patf3 = 1;
                            boolean flag = false;
                            if (this.c[i][0] != -this.c[i][1]) {
                                i3 = 2;
                                patf5 = i3;
                                flag = true;
                            }
                            int bec5 = 1;
                            while (bec5 == 1) {
                                if (flag) {
                                    patf3 = sgn(this.c[i][patf5 - 1]);
                                    l = Math.abs(this.c[i][patf5 - 1]);
                                }
                                flag = true;
                                double p6 = -(r1 * this.d[l] + r2 * this.f[l] + patf4 * r3 * this.g[l]) * patf3;
                                double s1 = this.wmod * this.s[l] / 2;
                                if (Math.abs(p6) <= 0.0000001) {
                                    p6 = (2 - p6 * p6 * s1 * s1 / 3) * s1;
                                } else {
                                    p6 = 2 * Math.sin(p6 * s1) / p6;
                                }
                                double s2 = this.wmod * (this.x[j] * r1 + this.y[j] * r2 + this.z[j] * patf4 * r3);
                                s1 = Math.cos(s2);
                                s2 = Math.sin(s2);
                                double b1 = (s1 * this.i_real[i] - s2 * this.i_imag[i]) * p6 / i3;
                                double b2 = (s1 * this.i_imag[i] + s2 * this.i_real[i]) * p6 / i3;
                                z1 = z1 + b1 * this.g[l] * patf3;
                                z2 = z2 + b2 * this.g[l] * patf3;
                                if (this.c[i][0] != -this.c[i][1]) {
                                    x1 = x1 + patf4 * b1 * this.d[l] * patf3;
                                    x2 = x2 + patf4 * b2 * this.d[l] * patf3;
                                    y1 = y1 + patf4 * b1 * this.f[l] * patf3;
                                    y2 = y2 + patf4 * b2 * this.f[l] * patf3;
                                    patf5 = patf5 - 1;
                                    if (patf5 != 1) {
                                        bec5 = 0;
                                    }
                                } else {
                                    bec5 = 0;
                                }
                            }
                        }
                    }
                }
                double h2 = (x1 * pat1 + y1 * pat2 + z1 * pat3) * g0;
                double h1 = (x2 * pat1 + y2 * pat2 + z2 * pat3) * g0;
                double x4 = (x1 * v1 + y1 * v2) * g0;
                double x3 = (x2 * v1 + y2 * v2) * g0;
                double p1 = (x3 * x3 + x4 * x4) * k9;
                double p2 = k9 * (h1 * h1 + h2 * h2);
                double somarms = p1 + p2;
                if (somarms <= 0.000000001) {
                    somarmsDBi2[i2] = -90.0;
                } else {
                    somarmsDBi2[i2] = 4.342944819 * Math.log(somarms);
                }
                if (somarmsDBi2[i2] > ganhover) {
                    ganhover = somarmsDBi2[i2];
                }
                this.xzplot[i2] = somarmsDBi2[i2];
                zenang = zenang - 2;
            }
            aziang = aziang + 0;
        }
        // Diagramas relativos ao ganho maximo; a posicao 0 guarda o proprio ganho maximo.
        for (i = 1; i <= 180; i++) {
            this.xzplot[i] = Math.abs(this.xzplot[i] - ganhover);
            this.xyplot[i] = Math.abs(this.xyplot[i] - this.ganho);
        }
        this.xzplot[0] = ganhover;
        this.xyplot[0] = this.ganho;
    }

    /**
     * Redoes the point and segment part of DATA for the given coordinates, rewriting n, d, f, g, s
     * and x, y, z but not c, the frequency terms or the loads. Ends are tested through apoioc
     * because c had its zero codes replaced in DATA. DATA must therefore have run first with the
     * same wires and segment counts, or c no longer matches the nodes.
     */
    void CRIA(int n, double[][] xboss, double[][] yboss, double[][] zboss, int[] nseg) {
        // Recalcula a geometria dos segmentos quando chamado das rotinas GRAD e GRAD2.
        // xboss, yboss, zboss sao as coordenadas perturbadas usadas no
        // calculo da derivada.
        this.n = 0;
        // Inicio do loop que varre cada numero de wire ou ainda cada fio do monopolo.
        for (int i = 1; i <= numwire; i++) {
            // Separa os pontos
            int numseg = nseg[i];
            double x1 = xboss[i][0];
            double y1 = yboss[i][0];
            double z1 = zboss[i][0];
            double x2 = xboss[i][1];
            double y2 = yboss[i][1];
            double z2 = zboss[i][1];
            int c1 = apoioc2[i][0];
            int c2 = apoioc2[i][1];
            // O "n" atual aponta para o ultimo valor, mas ele ainda nao esta preenchido
            // n+1 (logo abaixo) e numero de cruzamentos, ou ainda, numero de nodes. 
            double x3 = x2 - x1;
            double y3 = y2 - y1;
            double z3 = z2 - z1;
            double dmod = Math.sqrt(x3 * x3 + y3 * y3 + z3 * z3);
            d[i] = x3 / dmod;
            f[i] = y3 / dmod;
            g[i] = z3 / dmod;
            s[i] = dmod / numseg;
            // Calculo para determinar n
            int n1 = this.n + 1;
            this.n = n1 + numseg;
            // Cada extremidade livre (sem conexao) gera um no a menos.
            if (c1 == 0) {
                this.n--;
            }
            if (c2 == 0) {
                this.n--;
            }
            // Same slot layout as DATA: points start at n1 + 2(i - 1), with one extra point before
            // a connected start.
            c1 = n1 + 2 * (i - 1);
            int c3 = c1;
            x[c1] = x1;
            y[c1] = y1;
            z[c1] = z1;
            if (apoioc[n1][0] != 0) {
                c2 = Math.abs(apoioc[n1][0]);
                double f3 = sgn(apoioc[n1][0]) * s[c2];
                x[c1] = x[c1] - f3 * d[c2];
                y[c1] = y[c1] - f3 * f[c2];
                if (apoioc[n1][0] == -apoioc[n1][1]) {
                    f3 = -f3;
                }
                z[c1] = z[c1] - f3 * g[c2];
                c3++;
            }
            int n2 = this.n + 2 * i;
            for (int c4 = c1 + 1; c4 <= n2; c4++) {
                int j = c4 - c3;
                x[c4] = x1 + j * x3 / numseg;
                y[c4] = y1 + j * y3 / numseg;
                z[c4] = z1 + j * z3 / numseg;
            }
            // A connected end gets one neighbouring segment past the end, as in DATA, but the
            // codes are read from apoioc.
            if (apoioc[this.n][1] != 0) {
                c2 = Math.abs(apoioc[this.n][1]);
                double f3 = sgn(apoioc[this.n][1]) * s[c2];
                c3 = n2 - 1;
                x[n2] = x[c3] + f3 * d[c2];
                y[n2] = y[c3] + f3 * f[c2];
                if (c2 == apoioc[this.n][0]) {
                    f3 = -f3;
                }
                z[n2] = z[c3] + f3 * g[c2];
            }
        }
    }

    /**
     * Forms a finite-difference gradient of ganho with respect to an x shift of each wire i whose
     * start code is -i, except wire 1. For each such wire it restores all coordinates, shifts the
     * wire and its junction partners by delta_coordx, reruns CRIA and DIR, and stores (ganho -
     * ganho_atual)/delta_coordx. The results are scaled to unit length in
     * g_unitario[1..numground]. On return the coordinates and the DIR results describe the last
     * shifted case.
     */
    void GRAD2() throws IOException {
        // Diferente de GRAD, GRAD2 desloca em x os fios aterrados em vez de gira-los.
        double[][] xini = new double[100][2];
        double[][] yini = new double[100][2];
        double[][] zini = new double[100][2];
        for (int i = 1; i <= numwire; i++) {
            for (int j = 1; j <= 2; j++) {
                xini[i][j - 1] = xcoord[i][j - 1];
                yini[i][j - 1] = ycoord[i][j - 1];
                zini[i][j - 1] = zcoord[i][j - 1];
            }
        }
        numground = 0;
        for (int i = 1; i <= numwire; i++) {
            // numground numbers the results, so the entries stay contiguous: if wires 2 and 4
            // qualify, their results land in g_unitario[1] and g_unitario[2].
            if (apoioc2[i][0] == -i && apoioc2[i][0] != -1) {
                numground++;
                // Every wire returns to its starting position before each shift, so each
                // difference measures one wire, with its partners, alone.
                for (int j = 1; j <= numwire; j++) {
                    xcoord[j][0] = xini[j][0];
                    xcoord[j][1] = xini[j][1];
                    ycoord[j][0] = yini[j][0];
                    ycoord[j][1] = yini[j][1];
                    zcoord[j][0] = zini[j][0];
                    zcoord[j][1] = zini[j][1];
                }
                // Acrescenta delta_coord a coordenada deste wire.
                for (int j = 1; j <= 2; j++) {
                    xcoord[i][j - 1] = xcoord[i][j - 1] + delta_coordx;
                }
                // Enquanto isto, as coordenadas dos wires ligados a este através de junction
                // devem acompanhar este acréscimo.
                if (junction[i][0] != 0) {
                    // As in GRAD, the junction partners are read from junction[i][1..count].
                    for (int j = 1; j <= junction[i][0]; j++) {                        
                        for (k = 1; k <= 2; k++) {
                            xcoord[junction[i][j]][k - 1] = xcoord[junction[i][j]][k - 1] + delta_coordx;
                        }
                    }
                }
                // After DIR, ganho is the horizontal-cut maximum for the shifted geometry.
                CRIA(n, xcoord, ycoord, zcoord, nseg);
                DIR(lmod, m, h, imod, i_real, i_imag, e, p, x, y, z, d, f, a, g, s, c, n, gmod, w4, e3, title, fmod, wmod, w2, mmod, ganho, impreal, impimag, name, plot_status, menu_opcao, xzplot, xyplot);
                g_unitario[numground] = (ganho - ganho_atual) / delta_coordx;
            }
        }
        // Normaliza gradiente
        double soma = 0;
        for (int i = 1; i <= numground; i++) {
            soma = soma + g_unitario[i] * g_unitario[i];
        }
        double modulo = Math.sqrt(soma);
        for (int i = 1; i <= numground; i++) {
            g_unitario[i] = g_unitario[i] / modulo;
        }
    }

    /**
     * Forms the same kind of gradient over every wire by rotating each wire by delta = 0.3 degrees
     * (about 0.005236 rad) in the x-z plane and storing (ganho - ganho_atual)/delta in
     * g_unitario[i]. comp and alfa are read as each wire's length and its angle from the z axis
     * toward x, so they must already be set. The last rotated geometry is left in place on return.
     */
    void GRAD() throws IOException {
        double[][] xini = new double[100][2];  // Coordenadas iniciais X
        double[][] yini = new double[100][2];  // Coordenadas iniciais Y
        double[][] zini = new double[100][2];  // Coordenadas iniciais Z
        for (int i = 1; i <= numwire; i++) {
            for (int j = 1; j <= 2; j++) {
                xini[i][j - 1] = xcoord[i][j - 1];
                yini[i][j - 1] = ycoord[i][j - 1];
                zini[i][j - 1] = zcoord[i][j - 1];
            }
        }
        double delta = 0.3 * pi / 180;
        int numground = 0;
        // All coordinates are restored at the top of each turn, so each rotation is measured from
        // the starting geometry.
        for (int i = 1; i <= numwire; i++) {
            for (int j = 1; j <= numwire; j++) {
                xcoord[j][0] = xini[j][0];
                xcoord[j][1] = xini[j][1];
                ycoord[j][0] = yini[j][0];
                ycoord[j][1] = yini[j][1];
                zcoord[j][0] = zini[j][0];
                zcoord[j][1] = zini[j][1];
            }
            // Gira o fio de um angulo delta em torno da sua origem
            if (apoioc2[i][0] == -i) {
                if (apoioc2[i][0] != -1) { // aterrado
                    numground++;
                }
                xcoord[i][1] = xcoord[i][0] + comp[i] * Math.sin(alfa[i] + delta);
                zcoord[i][1] = zcoord[i][0] + comp[i] * Math.cos(alfa[i] + delta);
            } else {
                xcoord[i][0] = xcoord[i - 1][1];
                xcoord[i][1] = xcoord[i][0] + comp[i] * Math.sin(alfa[i] + delta);
                zcoord[i][0] = zcoord[i - 1][1];
                zcoord[i][1] = zcoord[i][0] + comp[i] * Math.cos(alfa[i] + delta);
            }
            // Os wires ligados por junction acompanham o deslocamento da extremidade deste wire.
            if (junction[i][0] != 0) {
                double cx = xcoord[i][1] - xini[i][1];
                double cz = zcoord[i][1] - zini[i][1];
                for (int j = 1; j <= junction[i][0]; j++) {
                    for (k = 1; k <= 2; k++) {
                        xcoord[junction[i][j]][k - 1] = xcoord[junction[i][j]][k - 1] + cx;
                        zcoord[junction[i][j]][k - 1] = zcoord[junction[i][j]][k - 1] + cz;
                    }
                }
            }
            CRIA(n, xcoord, ycoord, zcoord, nseg);
            DIR(lmod, m, h, imod, i_real, i_imag, e, p, x, y, z, d, f, a, g, s, c, n, gmod, w4, e3, title, fmod, wmod, w2, mmod, ganho, impreal, impimag, name, plot_status, menu_opcao, xzplot, xyplot);
            // ganho is the horizontal-cut maximum that DIR has just computed for the rotated
            // geometry.
            g_unitario[i] = (ganho - ganho_atual) / delta;
        }
        // Normaliza gradiente
        double soma = 0;
        for (int i = 1; i <= numwire; i++) {
            soma = soma + g_unitario[i] * g_unitario[i];
        }
        double modulo = Math.sqrt(soma);
        for (int i = 1; i <= numwire; i++) {
            g_unitario[i] = g_unitario[i] / modulo;
        }
    }

    /**
     * Turns a cut from DIR, given as distances below the maximum at indices 1..180, into 180
     * values from index 0: each value is negated and clamped at -dbtrunc. With dbtrunc = 30, a
     * sample of 8.2 becomes -8.2 and one of 45 becomes -30. Only value2 is returned.
     */
    public double[] graficoMatlab(double[] dados, double dbtrunc, int gmod, int xz) {
        double[] angle = new double[180];
        double[] value = new double[180];
        double[] value2 = new double[180];
        double[] trunc_data = new double[180];
        int i;
        // For the vertical cut with gmod = 2, only dados[1..91] are used and results 91..179 are
        // set to -dbtrunc.
        if (gmod == 2 && xz == 1) {
            for (i = 0; i <= 90; i++) {
                angle[i] = i * 2;
                value[i] = dados[i + 1];
            }
            for (i = 91; i < 180; i++) {
                if (i < 180) {
                    angle[i] = i * 2;
                } else {
                    angle[i] = 358;
                }
                value[i] = -dbtrunc;
                value2[i] = -dbtrunc;
            }
            for (i = 0; i <= 90; i++) {
                value2[i] = 0 - value[i];
            }
            for (i = 0; i < 180; i++) {
                if (value2[i] < -dbtrunc) {
                    value2[i] = -dbtrunc;
                }
            }
            for (i = 0; i < 180; i++) {
                trunc_data[i] = -dbtrunc;
            }
        } else {
            for (i = 0; i <= 179; i++) {
                angle[i] = i * 2;
                value[i] = dados[i + 1];
            }
            for (i = 0; i <= 179; i++) {
                value2[i] = 0 - value[i];
            }
            for (i = 0; i < 180; i++) {
                if (value2[i] < -dbtrunc) {
                    value2[i] = -dbtrunc;
                }
                trunc_data[i] = -dbtrunc;
            }
        }
        return value2;
    }
}
