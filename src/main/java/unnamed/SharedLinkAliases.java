/*
 * Republishes twenty Dispatcher2 values, sharedA through sharedT, from LinkAliasSource under the
 * same names, as static finals of an abstract class.
 */
package unnamed;

public abstract class SharedLinkAliases {
    /**
     * Each field copies the reference LinkAliasSource holds when this class is initialized, so a
     * later reassignment of the source field would not show here.
     */
    public static final Dispatcher2 sharedA = LinkAliasSource.sharedA;
    public static final Dispatcher2 sharedB = LinkAliasSource.sharedB;
    public static final Dispatcher2 sharedC = LinkAliasSource.sharedC;
    public static final Dispatcher2 sharedD = LinkAliasSource.sharedD;
    public static final Dispatcher2 sharedE = LinkAliasSource.sharedE;
    public static final Dispatcher2 sharedF = LinkAliasSource.sharedF;
    public static final Dispatcher2 sharedG = LinkAliasSource.sharedG;
    public static final Dispatcher2 sharedH = LinkAliasSource.sharedH;
    public static final Dispatcher2 sharedI = LinkAliasSource.sharedI;
    public static final Dispatcher2 sharedJ = LinkAliasSource.sharedJ;
    public static final Dispatcher2 sharedK = LinkAliasSource.sharedK;
    public static final Dispatcher2 sharedL = LinkAliasSource.sharedL;
    public static final Dispatcher2 sharedM = LinkAliasSource.sharedM;
    public static final Dispatcher2 sharedN = LinkAliasSource.sharedN;
    public static final Dispatcher2 sharedO = LinkAliasSource.sharedO;
    public static final Dispatcher2 sharedP = LinkAliasSource.sharedP;
    public static final Dispatcher2 sharedQ = LinkAliasSource.sharedQ;
    public static final Dispatcher2 sharedR = LinkAliasSource.sharedR;
    public static final Dispatcher2 sharedS = LinkAliasSource.sharedS;
    public static final Dispatcher2 sharedT = LinkAliasSource.sharedT;
}
