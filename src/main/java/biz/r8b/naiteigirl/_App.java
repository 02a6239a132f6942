/*
 * Holds app-wide constants: purchase IDs, the package name used in the share link, ad settings,
 * and the bad-ending limit of 10.
 */
package biz.r8b.naiteigirl;

public class _App {

    public static final int KAKIN_RID = R.string.negi_001;
    public static final String KAKIN_ID = "ticket";

	static final String PACKAGE_NAME = "biz.r8b.naiteigirl";
	
    static final boolean AD_APPC = true;
    static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    
    protected static final int GAMEOVER_MAX = 10;

}
