/**
 * Numerical kernel that sums the two components of a field term over one wire segment. PROC310
 * resets the shared static state, builds the offset vectors and picks how many sample pairs to
 * use. It then calls proc200 at the positions s4*(0.5±q[pl]) and weights each pair's sum by the
 * next q entry. proc200 reads pt, d0, px2..pz2, pf3 and f0 from the statics and adds into pt3 and
 * pt4. Calls must not overlap, and callers must copy the returned t1t2 array before the next call,
 * because every call overwrites that one shared array.
 */
public class Proc5 {

	/***** Dimension + Variable declaration *****/

	static public final double pi       = 3.141592654;
	/**
	 * Degrees-to-radians factor, pi/180.
	 */
	static public final double p0			= pi / 180.0;
	static public final double cln10		= 1.0;
	static public final double log10		= 0.4342944819;
	static public final double g0			= 29.979221;

    static public final double w[]=new double []
    {0,
		1.38629436,
		0.09666344,
		0.03590092,
		0.03742563713,
		0.01451196,
		0.50000000,
		0.12498594,
		0.06880249,
		0.03328360,
		0.00441787};

	    static public final double q[]=new double []
               {0,
		0.288675135,
		0.5,
		0.430568156,
		0.173927423,
		0.169990522,
		0.326072577,
		0.480144928,
		0.050614268,
		0.398333239,
		0.111190517,
		0.262766205,
		0.156853323,
		0.091717321,
		0.181341892};


		static double pt4,pt3,pt,px1,px2,px3,py1,py2,py3,pz1,pz2,pz3,pv1,pv2,pb1,pb2,s4;
		static double d3,a2,bmod,v,d0,dmod,pf3,pi6mod;
		static int bec11;
		static int n3,f0,f2,flag15,l2,i5,pi4,pl;
		static double [] t1t2 = new double [2];
		static int popov;

/********************************************************************************************/
 static int sgn(int numsi)		// Equivalente Pascal ao sgn
    {
      if (numsi>0) return(1);
      else if (numsi==0) return(0);	else return(-1);
    } // Fim sgn


static double[] PROC310(double x[],double y[],double z[],double d[],double f[],double a[],double g[],
		double s[],int c [][], double p1, double p2,double p3,double p4, double kFactor, double wmod,
		int j, int f1)
{
double t1,t2;
bec11=0;
n3=0;
f0=0;
f2=0;
flag15=0;
l2=0;
i5=0;
t1=s4=d3=a2=bmod=v=d0=dmod=pf3=pi6mod=0;
t2=t1;
pi4=pl=0;
pt4=pt3=pt=px1=px2=px3=py1=py2=py3=pz1=pz2=pz3=pv1=pv2=pb1=pb2=0;
f0=1;
// When the segment's two connection entries are equal and opposite, f0 takes the sign of entry
// f1-1. Otherwise it stays 1.
if (c[j][0]==-c[j][1])	f0=sgn(c[j][f1-1]);
pf3=2*sgn(c[j][f1-1]);
if (p1-(int)p1!=0)
{
	pi4=(int)(p1+1);		i5=(int)p1;		px1=(x[pi4]+x[i5])/2;	py1=(y[pi4]+y[i5])/2;
	pz1=(z[pi4]+z[i5])/2;		px2=px1-x[pascalround(p2)];		py2=py1-y[pascalround(p2)];
	pz2=pz1-z[pascalround(p2)]*kFactor;	px3=px1-x[pascalround(p3)];
	py3=py1-y[pascalround(p3)];	pz3=pz1-z[pascalround(p3)]*kFactor;
}
else
{
	pi4=(int)(p2+1);
	if (p2-(int)p2==0)	{pi4=pascalround(p2);}
	i5=(int)p2;		px2=x[pascalround(p1)]-((x[pi4]+x[i5])/2);		py2=y[pascalround(p1)]-((y[pi4]+y[i5])/2);
	pz2=z[pascalround(p1)]-kFactor*((z[pi4]+z[i5])/2);
	// p3 takes its point as p2 does: a half-integer end lies midway between two points.
	pi4=(int)(p3+1);
	if (p3-(int)p3==0)	{pi4=pascalround(p3);}
	i5=(int)p3;		px3=x[pascalround(p1)]-((x[pi4]+x[i5])/2);
	py3=y[pascalround(p1)]-((y[pi4]+y[i5])/2);
	pz3=z[pascalround(p1)]-kFactor*((z[pi4]+z[i5])/2);
}
d0=px2*px2+py2*py2+pz2*pz2;
// Squared distances below 1e-7 count as zero.
if (d0<0.0000001)	{d0=0;}
d3=px3*px3+py3*py3+pz3*pz3;
s4=(p3-p2)*s[pascalround(p4)];
n3=7;
f2=1;
t1=t2=0;
pt=s[pascalround(p4)]+0.001*a[pascalround(p4)];
a2=a[pascalround(p4)]*a[pascalround(p4)];
// If pt reaches the sum of the two distances, the analytic term pi6mod is added. Otherwise the
// number of sample points comes from the distance-to-length ratio: 7 by default, 3 above 3 and 1
// above 5. For example, sqrt(d0) = 10 and s4 = 2 give a ratio of 5, so n3 = 3.
if (pt>=(Math.sqrt(d3)+Math.sqrt(d0)))
{
	pi6mod=16*a[pascalround(p4)]/s[pascalround(p4)];
	if (p1-(int)p1>0) {f2=2;}
	pi6mod=f2*(1.0+Math.log(pi6mod)/cln10)*s[pascalround(p4)]/pi/a[pascalround(p4)]/2.0;
	if (p1-(int)p1>0)	{s4=s[pascalround(p4)]/2;}
}
else
{
	pt=Math.sqrt(d0)/Math.abs(s4);
	if (pt>3.0)	{n3=3;}
	if (pt>5.0)	{n3=1;}
	pi6mod=0;
}
// pl runs from n3 in steps of 2 until it reaches 2*n3. With n3=7 this uses q[7..14] in four
// passes, n3=3 uses q[3..6], and n3=1 uses q[1..2].
i5=n3*2;
// The squared radius is folded into d0 here. Every distance proc200 computes from this point on
// includes it.
d0=d0+a2;
pl=n3;
bec11=1;
while(bec11==1)
{
pt3=0;
pt4=pt3;
pt=s4*(q[pl]+0.5);
// The values of t1 and t2 passed in are not read by proc200. Its results return only through pt3
// and pt4.
proc200(x,y,z,d,f,a,g,s,c,t1,t2,p1,p2,p3,p4, kFactor,wmod,j,f1);
pt=s4*(0.5-q[pl]);
proc200(x,y,z,d,f,a,g,s,c,t1,t2,p1,p2,p3,p4,kFactor,wmod,j,f1);
pl++;
t1+=q[pl]*pt3;
t2+=q[pl]*pt4;
pl++;
if (pl>=i5) {bec11=0;}
}
bec11=1;
t1=f2*t1*s4+pi6mod;
t2=f2*t2*s4;
// The result lives in the static t1t2, so the same array object is returned on every call.
t1t2[0]=t1;	t1t2[1]=t2;
return t1t2;
} // Fim proc310


/********************************************************************************************/
static  void proc200(double x[],double y[],double z[],double d[],double f[],double a[],double g[],
					   double s[],int c [][], double t1, double t2, double p1, double p2,double p3,
					   double p4, double kFactor, double wmod, int j, int f1)
{
px3=pt*d[pascalround(p4)];
py3=pt*f[pascalround(p4)];
pz3=kFactor*pt*g[pascalround(p4)]*f0;
dmod=Math.sqrt(d0-pf3*(px3*px2+py3*py2+pz3*pz2)+px3*px3+py3*py3+pz3*pz3);
// A nonzero pi6mod selects the close-range series in bmod, built from the w tables. pb2 takes the
// values -36, -18, -6 and -1.5 as l2 goes from 2 to 5. The loop stops once bmod falls below
// 10^pb2, or at l2==5.
if (pi6mod!=0)
{
	d3=dmod*dmod-a2;
	bmod=d3/(d3+4*a2);	pv1=w[1];		pv2=w[6];		pb1=1;
	pb2=-36;	flag15=1;		l2=1;
	while(flag15==1)
	{
		l2++;
		pb2=pb2/(l2-1);
		if (bmod<Math.exp(Math.log(10.0)*pb2))
		{
			flag15=0;
		}
		else
		{
			pb1=pb1*bmod;
			pv1=pv1+w[l2]*pb1;
			pv2=pv2+w[l2+5]*pb1;
		}
		if (l2==5)	{flag15=0;}
	}
	flag15=1;
	v=(pv1-pv2*(Math.log(bmod)/cln10))*Math.sqrt(1-bmod);
	d3=Math.sqrt(d3)/8.0/a[pascalround(p4)];	pt3=pt3+(Math.log(d3)/cln10+v)/pi/a[pascalround(p4)]-1/dmod;
}
// pb1 is the phase dmod*wmod. The cosine over distance is added to pt3 and the sine over distance
// is subtracted from pt4.
pb1=dmod*wmod;
pt3=pt3+(Math.cos(pb1)/dmod);	pt4=pt4-(Math.sin(pb1)/dmod);
} // Fim proc200

/********************************************************************************************/
public static int pascalround(double number) {

	// Negative inputs are moved one lower after Math.round, which rounds halves up. For example,
	// -2.5 gives -2-1 = -3 and -2.4 gives -3, while 2.5 gives 3.
	if (number<0)
		return (int) Math.round(number)-1;
	  else
	     return (int) Math.round(number);
}

} // Fim classe Proc5
