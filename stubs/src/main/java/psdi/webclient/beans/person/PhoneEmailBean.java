/* Stand-in for the host platform's web UI bean of a person's phones and e-mails. */
package psdi.webclient.beans.person;

import psdi.webclient.system.beans.DataBean;

public class PhoneEmailBean extends DataBean
{
}
