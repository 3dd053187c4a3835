package psdi.plusp.webclient.beans.pluspagree;

/**
 * The craft rate and craft markup tables of a price schedule: labor lines, free of charge when the
 * schedule's nochargelabor is set.
 */
public class PlusPRSLaborBean extends PlusPRSMainBean
{
    /**
     * Name of the price schedule flag that makes labor lines free of charge.
     */
    public String getNoChargeFieldName()
    {
        return "nochargelabor";
    }
}
