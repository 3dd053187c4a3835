/* Stand-in for the host platform's business-object constants: access modifiers and field/row flags. */
package psdi.mbo;

public interface MboConstants
{
    long NOVALIDATION = 1L;
    long NOACCESSCHECK = 2L;
    long DELAYVALIDATION = 4L;
    long NOACTION = 8L;
    long NOVALIDATION_AND_NOACTION = NOVALIDATION | NOACTION;
    /* As its callers use it: the value is stored without its validation and without its action. */
    long NOVALIDATION_AND_ACTION = NOVALIDATION | NOACTION;
    long NOCHECKS = NOACCESSCHECK | NOVALIDATION | NOACTION;

    long READONLY = 7L;
    long REQUIRED = 8L;
}
