/*
 * Declares one upgrade step in two parts: init fills inherited fields with arrays of table and
 * column names, and process copies existing sla data into the pluspservagree, pluspapplserv,
 * pluspapplloc and pluspapplasset tables. process first runs the inherited processing and reads
 * the current maximum id of each of the four target tables. It then copies each sla row into
 * pluspservagree, each copied SLA that has a commodity group into pluspapplserv, and each matching
 * slaassetloc row into one pluspapplloc row and one pluspapplasset row. The value of dbIn selects
 * one of three SQL dialects for id values and expressions; only under dbIn 2 are ids taken from
 * in-memory counters, and only then are the maxsequence rows updated at the end. In each step,
 * statements are gathered in a list while a query is read and are passed to executeSql after the
 * result set is closed, so each later step's join against pluspservagree runs only after the
 * earlier inserts have been handed over.
 */
package psdi.serviceprovider.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.industrysolution.AutoUpgradeTemplateIS;

/**
 * Upgrade step built on AutoUpgradeTemplateIS that overrides only init and process; it relies on
 * the inherited con, dbIn, scriptFileName and executeSql, which are used here but not declared.
 */
public class V600_184 extends AutoUpgradeTemplateIS
    implements UpgConstants
{

    /**
     * Creates the step on a JDBC connection alone; all setup is left to the matching superclass
     * constructor, and this class adds no state of its own.
     */
    public V600_184(Connection connection)
        throws Exception
    {
        super(connection);
    }

    /**
     * Same as the connection-only form but also passes a PrintStream on to the superclass
     * unchanged; this class never writes to it directly.
     */
    public V600_184(Connection connection, PrintStream printstream)
        throws Exception
    {
        super(connection, printstream);
    }

    /**
     * Passes the connection, a HashMap and a PrintStream straight to the superclass constructor;
     * the map is not read anywhere in this class.
     */
    public V600_184(Connection connection, HashMap hashmap, PrintStream printstream)
        throws Exception
    {
        super(connection, hashmap, printstream);
    }

    /**
     * Only assigns the inherited configuration fields and runs no SQL; each call builds every
     * array afresh, so calling it twice just replaces the arrays with equal contents.
     */
    protected void init()
        throws Exception
    {
        // scriptFileName is set to the same text as the class name, V600_184, so renaming the
        // class does not change this value unless the literal is edited too.
        scriptFileName = "V600_184";
        // Each row starts with a table name and a column name; rows with four entries add a second
        // table and column pair, as in LABTRANS.PLUSPCUSTOMER paired with PLUSPCUSTOMER.CUSTOMER,
        // while two-entry rows carry no pair. The same set of column names, such as the six
        // PLUSPTAXnJURIS and PLUSPTAXnAMT pairs, repeats for LABTRANS, MATUSETRANS, SERVRECTRANS
        // and TOOLTRANS, and each repeated column uses the same pair in every table where it has
        // one. Rows are grouped by table; the order within a group is not alphabetical.
        newPColumns = (new String[][] {
            new String[] {
                "LOCATIONS", "PLUSPCOSTCENTER"
            }, new String[] {
                "LOCATIONS", "PLUSPCUSTCHACCT"
            }, new String[] {
                "CLASSSTRUCTURE", "PLUSPCUSTOMER", "PLUSPCUSTOMER", "CUSTOMER"
            }, new String[] {
                "LABTRANS", "PLUSPLINEPRICE"
            }, new String[] {
                "LABTRANS", "PLUSPBILLPRICE"
            }, new String[] {
                "LABTRANS", "PLUSPCUSTOMER", "PLUSPCUSTOMER", "CUSTOMER"
            }, new String[] {
                "LABTRANS", "PLUSPAGREEMENT", "PLUSPAGREEMENT", "AGREEMENT"
            }, new String[] {
                "LABTRANS", "PLUSPCUSTPONUM", "PLUSPAGREEMENT", "CUSTOMERPOREF"
            }, new String[] {
                "LABTRANS", "PLUSPREVGLACCT"
            }, new String[] {
                "LABTRANS", "PLUSPSALESTAX"
            }, new String[] {
                "LABTRANS", "PLUSPTAX1JURIS"
            }, new String[] {
                "LABTRANS", "PLUSPTAX1AMT"
            }, new String[] {
                "LABTRANS", "PLUSPTAX2JURIS"
            }, new String[] {
                "LABTRANS", "PLUSPTAX2AMT"
            }, new String[] {
                "LABTRANS", "PLUSPTAX3JURIS"
            }, new String[] {
                "LABTRANS", "PLUSPTAX3AMT"
            }, new String[] {
                "LABTRANS", "PLUSPTAX4JURIS"
            }, new String[] {
                "LABTRANS", "PLUSPTAX4AMT"
            }, new String[] {
                "LABTRANS", "PLUSPTAX5JURIS"
            }, new String[] {
                "LABTRANS", "PLUSPTAX5AMT"
            }, new String[] {
                "LABTRANS", "PLUSPTAX6JURIS"
            }, new String[] {
                "LABTRANS", "PLUSPTAX6AMT"
            }, new String[] {
                "LABTRANS", "PLUSPGEOCODE", "PLUSPSERVADDR", "GEOCODE"
            }, new String[] {
                "LABTRANS", "PLUSPCURRLINEPR"
            }, new String[] {
                "LABTRANS", "PLUSPCURRBILLPR"
            }, new String[] {
                "LABTRANS", "PLUSPCUSTCURCODE", "CURRENCY", "CURRENCYCODE"
            }, new String[] {
                "LABTRANS", "PLUSPCUSTCURDATE"
            }, new String[] {
                "LABTRANS", "PLUSPCUSTEXRATE", "EXCHANGE", "EXCHANGERATE"
            }, new String[] {
                "LABTRANS", "PLUSPPRICESCHED", "PLUSPPRICES", "PRICESCHEDULE"
            }, new String[] {
                "LABTRANS", "PLUSPREVNUM", "PLUSPAGREEMENT", "REVISIONNUM"
            }, new String[] {
                "MATUSETRANS", "PLUSPBILLPRICE"
            }, new String[] {
                "MATUSETRANS", "PLUSPLINEPRICE"
            }, new String[] {
                "MATUSETRANS", "PLUSPCUSTOMER", "PLUSPCUSTOMER", "CUSTOMER"
            }, new String[] {
                "MATUSETRANS", "PLUSPAGREEMENT", "PLUSPAGREEMENT", "AGREEMENT"
            }, new String[] {
                "MATUSETRANS", "PLUSPREVNUM", "PLUSPAGREEMENT", "REVISIONNUM"
            }, new String[] {
                "MATUSETRANS", "PLUSPCUSTPONUM", "PLUSPAGREEMENT", "CUSTOMERPOREF"
            }, new String[] {
                "MATUSETRANS", "PLUSPREVGLACCT"
            }, new String[] {
                "MATUSETRANS", "PLUSPSALESTAX"
            }, new String[] {
                "MATUSETRANS", "PLUSPTAX1JURIS"
            }, new String[] {
                "MATUSETRANS", "PLUSPTAX1AMT"
            }, new String[] {
                "MATUSETRANS", "PLUSPTAX2JURIS"
            }, new String[] {
                "MATUSETRANS", "PLUSPTAX2AMT"
            }, new String[] {
                "MATUSETRANS", "PLUSPTAX3JURIS"
            }, new String[] {
                "MATUSETRANS", "PLUSPTAX3AMT"
            }, new String[] {
                "MATUSETRANS", "PLUSPTAX4JURIS"
            }, new String[] {
                "MATUSETRANS", "PLUSPTAX4AMT"
            }, new String[] {
                "MATUSETRANS", "PLUSPTAX5JURIS"
            }, new String[] {
                "MATUSETRANS", "PLUSPTAX5AMT"
            }, new String[] {
                "MATUSETRANS", "PLUSPTAX6JURIS"
            }, new String[] {
                "MATUSETRANS", "PLUSPTAX6AMT"
            }, new String[] {
                "MATUSETRANS", "PLUSPGEOCODE", "PLUSPSERVADDR", "GEOCODE"
            }, new String[] {
                "MATUSETRANS", "PLUSPCURRLINEPR"
            }, new String[] {
                "MATUSETRANS", "PLUSPCURRBILLPR"
            }, new String[] {
                "MATUSETRANS", "PLUSPCUSTCURCODE", "CURRENCY", "CURRENCYCODE"
            }, new String[] {
                "MATUSETRANS", "PLUSPCUSTCURDATE"
            }, new String[] {
                "MATUSETRANS", "PLUSPCUSTEXRATE", "EXCHANGE", "EXCHANGERATE"
            }, new String[] {
                "MATUSETRANS", "PLUSPPRICESCHED", "PLUSPPRICES", "PRICESCHEDULE"
            }, new String[] {
                "PERSON", "PLUSPCUSTOMER"
            }, new String[] {
                "PERSON", "PLUSPCUSTVENDOR"
            }, new String[] {
                "SERVRECTRANS", "PLUSPLINEPRICE"
            }, new String[] {
                "SERVRECTRANS", "PLUSPBILLPRICE"
            }, new String[] {
                "SERVRECTRANS", "PLUSPCUSTOMER", "PLUSPCUSTOMER", "CUSTOMER"
            }, new String[] {
                "SERVRECTRANS", "PLUSPAGREEMENT", "PLUSPAGREEMENT", "AGREEMENT"
            }, new String[] {
                "SERVRECTRANS", "PLUSPREVNUM", "PLUSPAGREEMENT", "REVISIONNUM"
            }, new String[] {
                "SERVRECTRANS", "PLUSPCUSTPONUM", "PLUSPAGREEMENT", "CUSTOMERPOREF"
            }, new String[] {
                "SERVRECTRANS", "PLUSPREVGLACCT"
            }, new String[] {
                "SERVRECTRANS", "PLUSPSALESTAX"
            }, new String[] {
                "SERVRECTRANS", "PLUSPTAX1JURIS"
            }, new String[] {
                "SERVRECTRANS", "PLUSPTAX1AMT"
            }, new String[] {
                "SERVRECTRANS", "PLUSPTAX2JURIS"
            }, new String[] {
                "SERVRECTRANS", "PLUSPTAX2AMT"
            }, new String[] {
                "SERVRECTRANS", "PLUSPTAX3JURIS"
            }, new String[] {
                "SERVRECTRANS", "PLUSPTAX3AMT"
            }, new String[] {
                "SERVRECTRANS", "PLUSPTAX4JURIS"
            }, new String[] {
                "SERVRECTRANS", "PLUSPTAX4AMT"
            }, new String[] {
                "SERVRECTRANS", "PLUSPTAX5JURIS"
            }, new String[] {
                "SERVRECTRANS", "PLUSPTAX5AMT"
            }, new String[] {
                "SERVRECTRANS", "PLUSPTAX6JURIS"
            }, new String[] {
                "SERVRECTRANS", "PLUSPTAX6AMT"
            }, new String[] {
                "SERVRECTRANS", "PLUSPGEOCODE", "PLUSPSERVADDR", "GEOCODE"
            }, new String[] {
                "SERVRECTRANS", "PLUSPCURRLINEPR"
            }, new String[] {
                "SERVRECTRANS", "PLUSPCURRBILLPR"
            }, new String[] {
                "SERVRECTRANS", "PLUSPCUSTCURCODE", "CURRENCY", "CURRENCYCODE"
            }, new String[] {
                "SERVRECTRANS", "PLUSPCUSTCURDATE"
            }, new String[] {
                "SERVRECTRANS", "PLUSPCUSTEXRATE", "EXCHANGE", "EXCHANGERATE"
            }, new String[] {
                "SERVRECTRANS", "PLUSPPRICESCHED", "PLUSPPRICES", "PRICESCHEDULE"
            }, new String[] {
                "TICKET", "PLUSPAGREEMENT", "PLUSPAGREEMENT", "AGREEMENT"
            }, new String[] {
                "TICKET", "PLUSPCUSTOMER", "PLUSPCUSTOMER", "CUSTOMER"
            }, new String[] {
                "TICKET", "PLUSPQUOTETYPE"
            }, new String[] {
                "TICKET", "PLUSPQUOTEDPRICE"
            }, new String[] {
                "TICKET", "PLUSPSTADDRNUMBER", "PLUSPSERVADDR", "STADDRNUMBER"
            }, new String[] {
                "TICKET", "PLUSPSTADDRDIRPRFX", "PLUSPSERVADDR", "STADDRDIRPRFX"
            }, new String[] {
                "TICKET", "PLUSPSTADDRSTREET", "PLUSPSERVADDR", "STADDRSTREET"
            }, new String[] {
                "TICKET", "PLUSPSTADDRSTTYPE", "PLUSPSERVADDR", "STADDRSTTYPE"
            }, new String[] {
                "TICKET", "PLUSPSTADDRDIRSFX", "PLUSPSERVADDR", "STADDRDIRSFX"
            }, new String[] {
                "TICKET", "PLUSPSTADDRUNITNUM", "PLUSPSERVADDR", "STADDRUNITNUM"
            }, new String[] {
                "TICKET", "PLUSPSTREETADDRESS", "PLUSPSERVADDR", "STREETADDRESS"
            }, new String[] {
                "TICKET", "PLUSPADDRESSLINE2", "PLUSPSERVADDR", "ADDRESSLINE2"
            }, new String[] {
                "TICKET", "PLUSPADDRESSLINE3", "PLUSPSERVADDR", "ADDRESSLINE3"
            }, new String[] {
                "TICKET", "PLUSPCITY", "PLUSPSERVADDR", "CITY"
            }, new String[] {
                "TICKET", "PLUSPREGIONDISTR", "PLUSPSERVADDR", "REGIONDISTRICT"
            }, new String[] {
                "TICKET", "PLUSPCOUNTY", "PLUSPSERVADDR", "COUNTY"
            }, new String[] {
                "TICKET", "PLUSPSTATEPROVINCE", "PLUSPSERVADDR", "STATEPROVINCE"
            }, new String[] {
                "TICKET", "PLUSPPOSTALCODE", "PLUSPSERVADDR", "POSTALCODE"
            }, new String[] {
                "TICKET", "PLUSPCOUNTRY", "PLUSPSERVADDR", "COUNTRY"
            }, new String[] {
                "TICKET", "PLUSPDIRECTIONS", "PLUSPSERVADDR", "DIRECTIONS"
            }, new String[] {
                "TICKET", "PLUSPTIMEZONE", "PLUSPSERVADDR", "TIMEZONE"
            }, new String[] {
                "TICKET", "PLUSPLATITUDE", "PLUSPSERVADDR", "LATITUDE"
            }, new String[] {
                "TICKET", "PLUSPLONGITUDE", "PLUSPSERVADDR", "LONGITUDE"
            }, new String[] {
                "TICKET", "PLUSPREFPOINT", "PLUSPSERVADDR", "REFERENCEPOINT"
            }, new String[] {
                "TICKET", "PLUSPGEOCODE", "PLUSPSERVADDR", "GEOCODE"
            }, new String[] {
                "TICKET", "PLUSPRESPONSEPLAN", "PLUSPSERVAGREE", "SANUM"
            }, new String[] {
                "TICKET", "PLUSPREVNUM", "PLUSPAGREEMENT", "REVISIONNUM"
            }, new String[] {
                "TICKET", "PLUSPPRICESCHED", "PLUSPPRICES", "PRICESCHEDULE"
            }, new String[] {
                "TICKET", "PLUSPCUSTPONUM", "PLUSPAGREEMENT", "CUSTOMERPOREF"
            }, new String[] {
                "TICKET", "PLUSPMAXPRICE"
            }, new String[] {
                "TICKET", "PLUSPACTLABPRICE"
            }, new String[] {
                "TICKET", "PLUSPLABBILLPR"
            }, new String[] {
                "TICKET", "PLUSPACTFEEPRICE"
            }, new String[] {
                "TICKET", "PLUSPFEEBILLPR"
            }, new String[] {
                "TICKET", "PLUSPBILLBATCH", "PLUSPBILLBATCH", "BILLBATCHNUM"
            }, new String[] {
                "TICKET", "PLUSPBBSTATUS", "PLUSPBILLBATCH", "STATUS"
            }, new String[] {
                "TICKET", "PLUSPBBLINEDATE"
            }, new String[] {
                "TICKET", "PLUSPBBLINESTATUS", "PLUSPBILLLINE", "STATUS"
            }, new String[] {
                "TICKET", "PLUSPBBLINENUM", "PLUSPBILLLINE", "LINENUM"
            }, new String[] {
                "TICKET", "PLUSPCOSTCENTER", "LOCATIONS", "PLUSPCOSTCENTER"
            }, new String[] {
                "TICKET", "PLUSPCUSTCHACCT", "LOCATIONS", "PLUSPCUSTCHACCT"
            }, new String[] {
                "TOOLTRANS", "PLUSPLINEPRICE"
            }, new String[] {
                "TOOLTRANS", "PLUSPBILLPRICE"
            }, new String[] {
                "TOOLTRANS", "PLUSPCUSTOMER", "PLUSPCUSTOMER", "CUSTOMER"
            }, new String[] {
                "TOOLTRANS", "PLUSPAGREEMENT", "PLUSPAGREEMENT", "AGREEMENT"
            }, new String[] {
                "TOOLTRANS", "PLUSPREVNUM", "PLUSPAGREEMENT", "REVISIONNUM"
            }, new String[] {
                "TOOLTRANS", "PLUSPCUSTPONUM", "PLUSPAGREEMENT", "CUSTOMERPOREF"
            }, new String[] {
                "TOOLTRANS", "PLUSPREVGLACCT"
            }, new String[] {
                "TOOLTRANS", "PLUSPSALESTAX"
            }, new String[] {
                "TOOLTRANS", "PLUSPTAX1JURIS"
            }, new String[] {
                "TOOLTRANS", "PLUSPTAX1AMT"
            }, new String[] {
                "TOOLTRANS", "PLUSPTAX2JURIS"
            }, new String[] {
                "TOOLTRANS", "PLUSPTAX2AMT"
            }, new String[] {
                "TOOLTRANS", "PLUSPTAX3JURIS"
            }, new String[] {
                "TOOLTRANS", "PLUSPTAX3AMT"
            }, new String[] {
                "TOOLTRANS", "PLUSPTAX4JURIS"
            }, new String[] {
                "TOOLTRANS", "PLUSPTAX4AMT"
            }, new String[] {
                "TOOLTRANS", "PLUSPTAX5JURIS"
            }, new String[] {
                "TOOLTRANS", "PLUSPTAX5AMT"
            }, new String[] {
                "TOOLTRANS", "PLUSPTAX6JURIS"
            }, new String[] {
                "TOOLTRANS", "PLUSPTAX6AMT"
            }, new String[] {
                "TOOLTRANS", "PLUSPGEOCODE", "PLUSPSERVADDR", "GEOCODE"
            }, new String[] {
                "TOOLTRANS", "PLUSPCURRLINEPR"
            }, new String[] {
                "TOOLTRANS", "PLUSPCURRBILLPR"
            }, new String[] {
                "TOOLTRANS", "PLUSPCUSTCURCODE", "CURRENCY", "CURRENCYCODE"
            }, new String[] {
                "TOOLTRANS", "PLUSPCUSTCURDATE"
            }, new String[] {
                "TOOLTRANS", "PLUSPCUSTEXRATE", "EXCHANGE", "EXCHANGERATE"
            }, new String[] {
                "TOOLTRANS", "PLUSPPRICESCHED", "PLUSPPRICES", "PRICESCHEDULE"
            }, new String[] {
                "WORKORDER", "PLUSPCUSTOMER", "PLUSPCUSTOMER", "CUSTOMER"
            }, new String[] {
                "WORKORDER", "PLUSPAGREEMENT", "PLUSPAGREEMENT", "AGREEMENT"
            }, new String[] {
                "WORKORDER", "PLUSPBILLBATCHID", "PLUSPBILLBATCH", "PLUSPBILLBATCHID"
            }, new String[] {
                "WORKORDER", "PLUSPBILLSTATUS", "PLUSPBILLLINE", "STATUS"
            }, new String[] {
                "WORKORDER", "PLUSPLINESTATUS", "PLUSPBILLLINE", "STATUS"
            }, new String[] {
                "WORKORDER", "PLUSPQUOTEDPRICE"
            }, new String[] {
                "WORKORDER", "PLUSPQUOTETYPE"
            }, new String[] {
                "WORKORDER", "PLUSPSRVBILLPR"
            }, new String[] {
                "WORKORDER", "PLUSPACTTOOLPRICE"
            }, new String[] {
                "WORKORDER", "PLUSPESTTOOLPRICE"
            }, new String[] {
                "WORKORDER", "PLUSPTOOLBILLPR"
            }, new String[] {
                "WORKORDER", "PLUSPACTFEEPRICE"
            }, new String[] {
                "WORKORDER", "PLUSPFEEBILLPR"
            }, new String[] {
                "WORKORDER", "PLUSPORIGQTYPE"
            }, new String[] {
                "WORKORDER", "PLUSPORIGQPRICE"
            }, new String[] {
                "WORKORDER", "PLUSPBILLBATCH", "PLUSPBILLBATCH", "BILLBATCHNUM"
            }, new String[] {
                "WORKORDER", "PLUSPBBSTATUS", "PLUSPBILLBATCH", "STATUS"
            }, new String[] {
                "WORKORDER", "PLUSPBBLINEDATE"
            }, new String[] {
                "WORKORDER", "PLUSPSTREETADDRESS", "PLUSPSERVADDR", "STREETADDRESS"
            }, new String[] {
                "WORKORDER", "PLUSPADDRESSLINE2", "PLUSPSERVADDR", "ADDRESSLINE2"
            }, new String[] {
                "WORKORDER", "PLUSPADDRESSLINE3", "PLUSPSERVADDR", "ADDRESSLINE3"
            }, new String[] {
                "WORKORDER", "PLUSPCITY", "PLUSPSERVADDR", "CITY"
            }, new String[] {
                "WORKORDER", "PLUSPREGIONDISTR", "PLUSPSERVADDR", "REGIONDISTRICT"
            }, new String[] {
                "WORKORDER", "PLUSPCOUNTY", "PLUSPSERVADDR", "COUNTY"
            }, new String[] {
                "WORKORDER", "PLUSPGEOCODE", "PLUSPSERVADDR", "GEOCODE"
            }, new String[] {
                "WORKORDER", "PLUSPTIMEZONE", "PLUSPSERVADDR", "TIMEZONE"
            }, new String[] {
                "WORKORDER", "PLUSPLATITUDE", "PLUSPSERVADDR", "LATITUDE"
            }, new String[] {
                "WORKORDER", "PLUSPLONGITUDE", "PLUSPSERVADDR", "LONGITUDE"
            }, new String[] {
                "WORKORDER", "PLUSPREFPOINT", "PLUSPSERVADDR", "REFERENCEPOINT"
            }, new String[] {
                "WORKORDER", "PLUSPDIRECTIONS", "PLUSPSERVADDR", "DIRECTIONS"
            }, new String[] {
                "WORKORDER", "PLUSPRESPONSEPLAN", "PLUSPSERVAGREE", "SANUM"
            }, new String[] {
                "WORKORDER", "PLUSPPRICESCHED", "PLUSPPRICES", "PRICESCHEDULE"
            }, new String[] {
                "WORKORDER", "PLUSPMAXPRICE"
            }, new String[] {
                "WORKORDER", "PLUSPCUSTPONUM"
            }, new String[] {
                "WORKORDER", "PLUSPESTLABPRICE"
            }, new String[] {
                "WORKORDER", "PLUSPESTMATPRICE"
            }, new String[] {
                "WORKORDER", "PLUSPESTSRVPRICE"
            }, new String[] {
                "WORKORDER", "PLUSPESTFEEPRICE"
            }, new String[] {
                "WORKORDER", "PLUSPACTLABPRICE"
            }, new String[] {
                "WORKORDER", "PLUSPLABBILLPR"
            }, new String[] {
                "WORKORDER", "PLUSPACTMATPRICE"
            }, new String[] {
                "WORKORDER", "PLUSPACTSRVPRICE"
            }, new String[] {
                "WORKORDER", "PLUSPCOUNTRY", "PLUSPSERVADDR", "COUNTRY"
            }, new String[] {
                "WORKORDER", "PLUSPMATBILLPR"
            }, new String[] {
                "WORKORDER", "PLUSPPOSTALCODE", "PLUSPSERVADDR", "POSTALCODE"
            }, new String[] {
                "WORKORDER", "PLUSPSTATEPROVINCE", "PLUSPSERVADDR", "STATEPROVINCE"
            }, new String[] {
                "WORKORDER", "PLUSPREVNUM", "PLUSPAGREEMENT", "REVISIONNUM"
            }, new String[] {
                "WORKORDER", "PLUSPLATDIRECTION", "SYNONYMDOMAIN", "VALUE"
            }, new String[] {
                "WORKORDER", "PLUSPLONGDIRECTION", "SYNONYMDOMAIN", "VALUE"
            }, new String[] {
                "WORKORDER", "PLUSPBBLINESTATUS"
            }, new String[] {
                "WORKORDER", "PLUSPBBLINENUM", "PLUSPBILLLINE", "LINENUM"
            }, new String[] {
                "WORKORDER", "PLUSPSTADDRNUMBER", "PLUSPSERVADDR", "STADDRNUMBER"
            }, new String[] {
                "WORKORDER", "PLUSPSTADDRDIRPRFX", "PLUSPSERVADDR", "STADDRDIRPRFX"
            }, new String[] {
                "WORKORDER", "PLUSPSTADDRSTREET", "PLUSPSERVADDR", "STADDRSTREET"
            }, new String[] {
                "WORKORDER", "PLUSPSTADDRSTTYPE", "PLUSPSERVADDR", "STADDRSTTYPE"
            }, new String[] {
                "WORKORDER", "PLUSPSTADDRDIRSFX", "PLUSPSERVADDR", "STADDRDIRSFX"
            }, new String[] {
                "WORKORDER", "PLUSPSTADDRUNITNUM", "PLUSPSERVADDR", "STADDRUNITNUM"
            }, new String[] {
                "WORKORDER", "PLUSPCOSTCENTER", "LOCATIONS", "PLUSPCOSTCENTER"
            }, new String[] {
                "WORKORDER", "PLUSPCUSTCHACCT", "LOCATIONS", "PLUSPCUSTCHACCT"
            }, new String[] {
                "WPITEM", "PLUSPLINEPRICE"
            }, new String[] {
                "WPLABOR", "PLUSPLINEPRICE"
            }
        });
        // Each row names a table and a column followed by a third entry written as a SQL literal:
        // numbers such as 0 appear bare and strings such as 'NATIVE' and 'INTERNAL' already carry
        // their single quotes. The ESCALATION.PLUSPSOURCEAPP row is the only one with five
        // entries, adding MAXAPPS and APP as a table and column pair after the literal.
        newPNotNullColumns = (new String[][] {
            new String[] {
                "CLASSSTRUCTURE", "PLUSPUSEWITHSO", "0"
            }, new String[] {
                "ESCALATION", "PLUSPONDEMAND", "0"
            }, new String[] {
                "ESCALATION", "PLUSPSOURCEAPP", "'NATIVE'", "MAXAPPS", "APP"
            }, new String[] {
                "LABTRANS", "PLUSPPRICEADJ", "0"
            }, new String[] {
                "LOCSYSTEM", "PLUSPADDRESSSYSTEM", "0"
            }, new String[] {
                "MATUSETRANS", "PLUSPPRICEADJ", "0"
            }, new String[] {
                "PERSON", "PLUSPCUSTVNDTYPE", "'INTERNAL'"
            }, new String[] {
                "SERVRECTRANS", "PLUSPPRICEADJ", "0"
            }, new String[] {
                "TICKET", "PLUSPADDRISCHANGED", "0"
            }, new String[] {
                "TICKET", "PLUSPPOREQ", "0"
            }, new String[] {
                "TOOLTRANS", "PLUSPPRICEADJ", "0"
            }, new String[] {
                "WORKORDER", "PLUSPADDRISCHANGED", "0"
            }, new String[] {
                "WORKORDER", "PLUSPPOREQ", "0"
            }, new String[] {
                "WORKORDER", "PLUSPALLOWQUOTE", "0"
            }, new String[] {
                "WPEDITSETTING", "PLUSPEDITFEES", "0"
            }
        });
        // Rows have two entries, a table and a column, or four, where the last two name another
        // table and column. The pair may point to a different table, as TICKET.PLUSPTOTALBILLPR to
        // WORKORDER.PLUSPTOTALBILLPR, or to the same table, as LOCATIONS.PLUSPADDFROMLOC to
        // LOCATIONS.LOCATION. Column names ending in _LONGDESCRIPTION are listed beside their base
        // column, for example TICKET.PLUSPDIRECNP_LONGDESCRIPTION next to TICKET.PLUSPDIRECNP,
        // each with its own pair.
        sameasNPcolumns = (new String[][] {
            new String[] {
                "LOCATIONS", "PLUSPADDFROMLOC", "LOCATIONS", "LOCATION"
            }, new String[] {
                "PERSON", "PLUSPCUSTVNDNAME"
            }, new String[] {
                "SLARECORDS", "CONTACTTIME"
            }, new String[] {
                "SLARECORDS", "RESPONSETIME"
            }, new String[] {
                "SLARECORDS", "RESOLUTIONTIME"
            }, new String[] {
                "TICKET", "PLUSPTOTALBILLPR", "WORKORDER", "PLUSPTOTALBILLPR"
            }, new String[] {
                "TICKET", "PLUSPGRTOTALBILLPR", "WORKORDER", "PLUSPGRTOTALBILLPR"
            }, new String[] {
                "TICKET", "PLUSPPSFILTER", "WORKORDER", "PLUSPPSFILTER"
            }, new String[] {
                "TICKET", "PLUSPDIRECTIONS_LONGDESCRIPTION"
            }, new String[] {
                "WORKORDER", "PLUSPTOTALBILLPR"
            }, new String[] {
                "WORKORDER", "PLUSPGRTOTALBILLPR"
            }, new String[] {
                "WORKORDER", "PLUSPDIRECTIONS_LONGDESCRIPTION"
            }, new String[] {
                "WORKORDER", "PLUSPPSFILTER"
            }, new String[] {
                "MAXVARINPUT", "PLUSPSTREETADDRDET"
            }, new String[] {
                "MAXVARINPUT", "PLUSPBILLSTATSR"
            }, new String[] {
                "MAXVARINPUT", "PLUSPBILLSTATINC"
            }, new String[] {
                "MAXVARINPUT", "PLUSPBILLSTATPROB"
            }, new String[] {
                "MAXVARINPUT", "PLUSPBILLSTATWO"
            }, new String[] {
                "MAXVARINPUT", "PLUSPBILLSTATSO"
            }, new String[] {
                "TICKET", "PLUSPDIRECNP_LONGDESCRIPTION", "PLUSPSERVADDR", "DIRECTIONS_LONGDESCRIPTION"
            }, new String[] {
                "TICKET", "PLUSPDIRECNP", "PLUSPSERVADDR", "DIRECTIONS"
            }, new String[] {
                "WORKORDER", "PLUSPDIRECNP_LONGDESCRIPTION", "PLUSPSERVADDR", "DIRECTIONS_LONGDESCRIPTION"
            }, new String[] {
                "WORKORDER", "PLUSPDIRECNP", "PLUSPSERVADDR", "DIRECTIONS"
            }
        });
        // Each entry is three string arrays: a one-element array with the table name, a
        // one-element array holding "1" or "2", and the ordered column list. In this list every
        // "1" entry has a single column named after its table plus ID, while "2" entries carry
        // other column sets, some of several columns such as ORGID, AGREEMENT, REVISIONNUM,
        // TERMID. A table may have both kinds, and its entries need not be adjacent:
        // PLUSPAGREEMENT and PLUSPCUSTSLA each have their "2" and "1" entries far apart.
        // PLUSPCUSTSLA, for example, lists "2" first and "1" last.
        newUniqueIndexArray = (new String[][][] {
            {
                new String[] {
                    "PLUSPAPPLASSET"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPAPPLASSETID"
                }
            }, {
                new String[] {
                    "PLUSPAPPLCOND"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPAPPLCONDID"
                }
            }, {
                new String[] {
                    "PLUSPAPPLFLD"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPAPPLFLDID"
                }
            }, {
                new String[] {
                    "PLUSPAPPLLOC"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPAPPLLOCID"
                }
            }, {
                new String[] {
                    "PLUSPAPPLSERV"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPAPPLSERVID"
                }
            }, {
                new String[] {
                    "PLUSPAGMTSTATUS"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPAGMTSTATUSID"
                }
            }, {
                new String[] {
                    "PLUSPAGREEMENT"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPAGREEMENTID"
                }
            }, {
                new String[] {
                    "PLUSPAGREETERMS"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPAGREETERMSID"
                }
            }, {
                new String[] {
                    "PLUSPAGREETERMS"
                }, new String[] {
                    "2"
                }, new String[] {
                    "ORGID", "AGREEMENT", "REVISIONNUM", "TERMID"
                }
            }, {
                new String[] {
                    "PLUSPBATCHSTHIST"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPBATCHSTHISTID"
                }
            }, {
                new String[] {
                    "PLUSPBILLBATCH"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPBILLBATCHID"
                }
            }, {
                new String[] {
                    "PLUSPBILLBATCH"
                }, new String[] {
                    "2"
                }, new String[] {
                    "ORGID", "BILLBATCHNUM"
                }
            }, {
                new String[] {
                    "PLUSPBILLLINE"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPBILLLINEID"
                }
            }, {
                new String[] {
                    "PLUSPBILLLINE"
                }, new String[] {
                    "2"
                }, new String[] {
                    "ORGID", "BILLBATCHNUM", "LINENUM"
                }
            }, {
                new String[] {
                    "PLUSPCUSTCONTACT"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPCUSTCONTACTID"
                }
            }, {
                new String[] {
                    "PLUSPCUSTCONTACT"
                }, new String[] {
                    "2"
                }, new String[] {
                    "CUSTOMER", "PERSONID", "TYPE"
                }
            }, {
                new String[] {
                    "PLUSPCUSTLOC"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPCUSTLOCID"
                }
            }, {
                new String[] {
                    "PLUSPCUSTLOC"
                }, new String[] {
                    "2"
                }, new String[] {
                    "ORGID", "CUSTOMER", "SITEID", "LOCATION"
                }
            }, {
                new String[] {
                    "PLUSPCUSTOMER"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPCUSTOMERID"
                }
            }, {
                new String[] {
                    "PLUSPCUSTOMER"
                }, new String[] {
                    "2"
                }, new String[] {
                    "CUSTOMER"
                }
            }, {
                new String[] {
                    "PLUSPCUSTOMERLOG"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPCUSTOMERLOGID"
                }
            }, {
                new String[] {
                    "PLUSPCUSTRP"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPCUSTRPID"
                }
            }, {
                new String[] {
                    "PLUSPCUSTRP"
                }, new String[] {
                    "2"
                }, new String[] {
                    "CUSTOMER", "RESPONSEPLAN"
                }
            }, {
                new String[] {
                    "PLUSPCUSTSLA"
                }, new String[] {
                    "2"
                }, new String[] {
                    "CUSTOMER", "SLANUM"
                }
            }, {
                new String[] {
                    "PLUSPCUSTSTATUS"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPCUSTSTATUSID"
                }
            }, {
                new String[] {
                    "PLUSPGBTRANS"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPGBTRANSID"
                }
            }, {
                new String[] {
                    "PLUSPLINESTHIST"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPLINESTHISTID"
                }
            }, {
                new String[] {
                    "PLUSPPRICES"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPPRICESID"
                }
            }, {
                new String[] {
                    "PLUSPPRICES"
                }, new String[] {
                    "2"
                }, new String[] {
                    "ORGID", "AGREEMENT", "REVISIONNUM", "PRICESCHEDULE"
                }
            }, {
                new String[] {
                    "PLUSPPSASSETMGT"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPPSASSETMGTID"
                }
            }, {
                new String[] {
                    "PLUSPPSASSETPERF"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPPSASSETPERFID"
                }
            }, {
                new String[] {
                    "PLUSPPSASSETUSE"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPPSASSETUSEID"
                }
            }, {
                new String[] {
                    "PLUSPPSCRAFTMU"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPPSCRAFTMUID"
                }
            }, {
                new String[] {
                    "PLUSPPSCRAFTPRIC"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPPSCRAFTPRICID"
                }
            }, {
                new String[] {
                    "PLUSPPSMATMU"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPPSMATMUID"
                }
            }, {
                new String[] {
                    "PLUSPPSSERVMU"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPPSSERVMUID"
                }
            }, {
                new String[] {
                    "PLUSPPSTOOLSMU"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPPSTOOLSMUID"
                }
            }, {
                new String[] {
                    "PLUSPSALESORDER"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPSALESORDERID"
                }
            }, {
                new String[] {
                    "PLUSPSALESORDER"
                }, new String[] {
                    "2"
                }, new String[] {
                    "SITEID", "SALESORDERNUM"
                }
            }, {
                new String[] {
                    "PLUSPSOOWNERHIST"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPSOOWNERHISTID"
                }
            }, {
                new String[] {
                    "PLUSPSOOWNERHIST"
                }, new String[] {
                    "2"
                }, new String[] {
                    "SITEID", "SALESORDERNUM", "OWNDATE"
                }
            }, {
                new String[] {
                    "PLUSPSOSTATUS"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPSOSTATUSID"
                }
            }, {
                new String[] {
                    "PLUSPWPGENBILL"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPWPGENBILLID"
                }
            }, {
                new String[] {
                    "PLUSPRPRECORDS"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPRPRECORDSID"
                }
            }, {
                new String[] {
                    "PLUSPSERVADDR"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPSERVADDRID"
                }
            }, {
                new String[] {
                    "PLUSPSERVADDR"
                }, new String[] {
                    "2"
                }, new String[] {
                    "ORGID", "ADDRESSCODE"
                }
            }, {
                new String[] {
                    "PLUSPSERVAGREE"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPSERVAGREEID"
                }
            }, {
                new String[] {
                    "PLUSPSERVAGREE"
                }, new String[] {
                    "2"
                }, new String[] {
                    "SANUM"
                }
            }, {
                new String[] {
                    "PLUSPAGREEMENT"
                }, new String[] {
                    "2"
                }, new String[] {
                    "ORGID", "AGREEMENT", "REVISIONNUM"
                }
            }, {
                new String[] {
                    "PLUSPGBTRANS"
                }, new String[] {
                    "2"
                }, new String[] {
                    "SITEID", "WONUM", "PLUSPGBTRANSID"
                }
            }, {
                new String[] {
                    "PLUSPWPGENBILL"
                }, new String[] {
                    "2"
                }, new String[] {
                    "SITEID", "WONUM", "PLUSPWPGENBILLID"
                }
            }, {
                new String[] {
                    "PLUSPCUSTSLA"
                }, new String[] {
                    "1"
                }, new String[] {
                    "PLUSPCUSTSLAID"
                }
            }
        });
    }

    /**
     * Copies SLA data in three ordered steps and, for dbIn 2 only, updates maxsequence; each
     * step's inserts are built while reading one query and are executed after that query's result
     * set is closed. The order matters because steps two and three join against pluspservagree,
     * which is filled by step one. Any SQL failure surfaces as an exception from this method, and
     * steps already passed to executeSql are not undone here.
     */
    protected void process()
        throws Exception
    {
        // The copies below start only after super.process() returns; if it throws, none of the
        // following queries or inserts run.
        super.process();
        // These four counters supply explicit ids in the dbIn 2 branches; each is replaced below
        // by the current maximum plus one before any insert is built.
        int pluspservagreeid = 0;
        int pluspapplservid = 0;
        int pluspappllocid = 0;
        int pluspapplassetid = 0;
        // One Statement serves every query in this method; opening a new query on a Statement
        // closes its previous result set, so each loop finishes reading before the next
        // executeQuery call.
        Statement stmt = con.createStatement();
        ResultSet rs = null;
        // sqlTranList collects the SQL strings of one step so they are handed to executeSql
        // together; it is cleared after each hand-over and reused by the next step.
        ArrayList sqlTranList = new ArrayList();
        // An aggregate query without GROUP BY always returns exactly one row, so next() is called
        // without checking its result.
        rs = stmt.executeQuery("select max(pluspservagreeid) from pluspservagree");
        rs.next();
        // max over an empty table yields SQL NULL, which getInt reads as 0, so the counter starts
        // at 1; with an existing maximum of 41 it starts at 42.
        pluspservagreeid = rs.getInt(1) + 1;
        rs.close();
        rs = stmt.executeQuery("select max(pluspapplservid) from pluspapplserv");
        rs.next();
        // Same pattern for pluspapplserv: the next free id is one above the current maximum, or 1
        // for an empty table.
        pluspapplservid = rs.getInt(1) + 1;
        rs.close();
        rs = stmt.executeQuery("select max(pluspappllocid) from pluspapplloc");
        rs.next();
        // Same pattern for pluspapplloc, giving the first id to use for location rows under dbIn
        // 2.
        pluspappllocid = rs.getInt(1) + 1;
        rs.close();
        rs = stmt.executeQuery("select max(pluspapplassetid) from pluspapplasset");
        rs.next();
        // Same pattern for pluspapplasset, giving the first id to use for asset rows under dbIn 2.
        pluspapplassetid = rs.getInt(1) + 1;
        rs.close();
        // Reads every slaid in sla, with no filter; one pluspservagree insert is built per row,
        // and each insert selects that single sla row back by its slaid.
        for(rs = stmt.executeQuery("select slaid FROM  sla"); rs.next();)
        {
            // slaId is appended to the WHERE clauses below without quotes, so it is placed in the
            // SQL as a bare literal.
            String slaId = rs.getString(1).toUpperCase();
            // All three dialects copy the same sla columns, with sanum and slanum both taken from
            // slanum, slacalendar into calendar, slashift into shift, slaorgid into calendarorgid
            // and slacontact into administrator, and set servicetype 'SLA', active 1 and hasld 0.
            // A null ranking becomes 9999, through CASE for dbIn 2 and 3 and decode for dbIn 1.
            // The id comes from the counter for dbIn 2, where the postfix increment gives the
            // first row 42 and the next 43, and from pluspservagreeseq for dbIn 1 and 3; dbIn 3
            // also wraps startdate, enddate and reviewdate in date().
            if(dbIn == 2)
                sqlTranList.add((new StringBuffer()).append("INSERT INTO  pluspservagree      ( description ,    sanum,  slanum ,    slatype ,    objectname ,    status ,    statusdate ,    startdate ,    enddate ,    reviewdate ,    ranking ,    orgid ,    vendor ,    calendar ,    createby ,    createdate ,    changeby ,    changedate ,    escalation ,    condition ,    shift ,    calendarorgid ,    calccalendar ,    calcshift ,    calcorgid ,    administrator ,    langcode ,    custvendorcontact ,    classstructureid ,    pluspservagreeid ,    servicetype ,    active ,    hasld )  SELECT    description,    slanum,  slanum,    slatype,    objectname,    status,    statusdate,    startdate,    enddate,    reviewdate,        case      when ranking  is null then 9999      else ranking     end,    orgid,    vendor,    slacalendar,    createby,    createdate,    changeby,    changedate,    escalation,    condition,    slashift,    slaorgid,    calccalendar,    calcshift,    calcorgid,    slacontact,    langcode,    custvendorcontact,    classstructureid,    ").append(pluspservagreeid++).append(",    'SLA',    1,    0 FROM  sla where slaid = ").append(slaId).toString());
            else
            if(dbIn == 1)
                sqlTranList.add((new StringBuffer()).append("INSERT INTO  pluspservagree      ( description ,    sanum,  slanum ,    slatype ,    objectname ,    status ,    statusdate ,    startdate ,    enddate ,    reviewdate ,    ranking ,    orgid ,    vendor ,    calendar ,    createby ,    createdate ,    changeby ,    changedate ,    escalation ,    condition ,    shift ,    calendarorgid ,    calccalendar ,    calcshift ,    calcorgid ,    administrator ,    langcode ,    custvendorcontact ,    classstructureid ,    pluspservagreeid ,    servicetype ,    active ,    hasld )  SELECT    description,    slanum,  slanum,    slatype,    objectname,    status,    statusdate,    startdate,    enddate,    reviewdate,        decode(ranking, null, 9999, ranking),    orgid,    vendor,    slacalendar,    createby,    createdate,    changeby,    changedate,    escalation,    condition,    slashift,    slaorgid,    calccalendar,    calcshift,    calcorgid,    slacontact,    langcode,    custvendorcontact,    classstructureid,    pluspservagreeseq.nextval,    'SLA',    1,    0 FROM  sla where slaid = ").append(slaId).toString());
            else
            if(dbIn == 3)
                sqlTranList.add((new StringBuffer()).append("INSERT INTO  pluspservagree      ( description ,    sanum,  slanum ,    slatype ,    objectname ,    status ,    statusdate ,    startdate ,    enddate ,    reviewdate ,    ranking ,    orgid ,    vendor ,    calendar ,    createby ,    createdate ,    changeby ,    changedate ,    escalation ,    condition ,    shift ,    calendarorgid ,    calccalendar ,    calcshift ,    calcorgid ,    administrator ,    langcode ,    custvendorcontact ,    classstructureid ,    pluspservagreeid ,    servicetype ,    active ,    hasld )  SELECT    description,    slanum,  slanum,    slatype,    objectname,    status,    statusdate,    date(startdate),    date(enddate),   date(reviewdate),        case      when ranking  is null then 9999      else ranking     end,    orgid,    vendor,    slacalendar,    createby,    createdate,    changeby,    changedate,    escalation,    condition,    slashift,    slaorgid,    calccalendar,    calcshift,    calcorgid,    slacontact,    langcode,    custvendorcontact,    classstructureid,    nextval for pluspservagreeseq,    'SLA',    1,    0 FROM  sla where slaid = ").append(slaId).toString());
        }

        // The sla result is closed before its inserts are handed over; when sla has no rows the
        // list stays empty and executeSql is not called.
        rs.close();
        if(!sqlTranList.isEmpty())
        {
            executeSql(sqlTranList);
            // The list must be cleared because the next step reuses it; otherwise these
            // pluspservagree inserts would be sent again with the next batch.
            sqlTranList.clear();
        }
        // Joins sla to pluspservagree on slanum, so only SLAs already copied in the previous step
        // qualify, and of those only the ones with a non-null commoditygroup; each joined row
        // yields one insert.
        for(rs = stmt.executeQuery("select sla.slaid FROM sla, pluspservagree sa where sla.slanum = sa.slanum and sla.commoditygroup is not null"); rs.next();)
        {
            String slaId = rs.getString(1).toUpperCase();
            // Each insert records ownertable 'SLA' and ownerid equal to sla.slanum, and copies
            // commoditygroup, commodity and hasld from the sla row. The id is the counter under
            // dbIn 2, pluspapplservseq.nextval under dbIn 1 and nextval for pluspapplservseq under
            // dbIn 3.
            if(dbIn == 2)
                sqlTranList.add((new StringBuffer()).append("INSERT INTO  pluspapplserv      ( ownertable ,    ownerid ,    commoditygroup ,    commodity ,    hasld ,    pluspapplservid )  SELECT    'SLA',    sla.slanum,    sla.commoditygroup,    sla.commodity,    sla.hasld,    ").append(pluspapplservid++).append(" FROM  sla where sla.slaid = ").append(slaId).toString());
            else
            if(dbIn == 1)
                sqlTranList.add((new StringBuffer()).append("INSERT INTO  pluspapplserv      ( ownertable ,    ownerid ,    commoditygroup ,    commodity ,    hasld ,    pluspapplservid )  SELECT    'SLA',    sla.slanum,    sla.commoditygroup,    sla.commodity,    sla.hasld,    pluspapplservseq.nextval FROM  sla where sla.slaid = ").append(slaId).toString());
            else
            if(dbIn == 3)
                sqlTranList.add((new StringBuffer()).append("INSERT INTO  pluspapplserv      ( ownertable ,    ownerid ,    commoditygroup ,    commodity ,    hasld ,    pluspapplservid )  SELECT    'SLA',    sla.slanum,    sla.commoditygroup,    sla.commodity,    sla.hasld,    nextval for pluspapplservseq FROM sla where sla.slaid = ").append(slaId).toString());
        }

        // Closed before the hand-over, as in the previous step; with no qualifying SLA nothing is
        // executed.
        rs.close();
        if(!sqlTranList.isEmpty())
        {
            executeSql(sqlTranList);
            // Cleared so that the location and asset inserts of the next step start from an empty
            // list.
            sqlTranList.clear();
        }
        // One row per slaassetloc entry whose slanum matches an SLA present in pluspservagree;
        // each row produces one pluspapplloc insert and one pluspapplasset insert, both tied to
        // the same sla row.
        for(rs = stmt.executeQuery("select sla.slaid, loc.location, loc.assetnum, loc.assettype from pluspservagree sa, sla, slaassetloc loc where sla.slanum = sa.slanum and  sa.slanum = loc.slanum"); rs.next();)
        {
            // The slaid picks the sla row from which ownerid, orgid, siteid and hasld are copied
            // in both inserts below.
            String slaId = rs.getString(1).toUpperCase();
            // These strings hold the SQL text placed in each id column: a literal number for dbIn
            // 2 or a sequence expression for dbIn 1 and 3.
            String pluspappllocseq = "";
            String pluspapplassetseq = "";
            if(dbIn == 2)
            {
                // Appending the counter to the empty string yields its decimal text, so 7 becomes
                // "7"; the postfix increments mean the next slaassetloc row gets 8, and the
                // location and asset counters advance together.
                pluspappllocseq = (new StringBuffer()).append(pluspappllocseq).append(pluspappllocid++).toString();
                pluspapplassetseq = (new StringBuffer()).append(pluspapplassetseq).append(pluspapplassetid++).toString();
            } else
            if(dbIn == 1)
            {
                // With these sequence expressions the database assigns the ids itself, and the
                // counters read earlier do not change.
                pluspappllocseq = "pluspappllocseq.nextval";
                pluspapplassetseq = "pluspapplassetseq.nextval";
            } else
            if(dbIn == 3)
            {
                // Same idea in the other sequence syntax, where the expression is written as
                // nextval for followed by the sequence name.
                pluspappllocseq = "nextval for pluspappllocseq";
                pluspapplassetseq = "nextval for pluspapplassetseq";
            }
            // insertSide and valuesSide carry optional column names and matching quoted values,
            // each with a leading comma, so the column list and the SELECT list stay aligned; when
            // location is null both stay empty and location is left out of the insert.
            String insertSide = "";
            String valuesSide = "";
            String location = rs.getString(2);
            if(location != null)
            {
                insertSide = ",location";
                // Single quotes in the value are doubled to keep the SQL literal intact, so a
                // location written O'HARE is inserted as 'O''HARE'.
                valuesSide = (new StringBuffer()).append(",'").append(location.replace("'", "''")).append("'").toString();
            }
            // The location row takes orgid and siteid from the sla row, sets includechildren to 0
            // and copies hasld; the optional location column sits between siteid and
            // includechildren in both lists.
            sqlTranList.add((new StringBuffer()).append("INSERT INTO  pluspapplloc      ( ownertable ,    ownerid ,    orgid ,    siteid ").append(insertSide).append(" ,    includechildren ,    hasld ,    pluspappllocid )  SELECT    'SLA',    sla.slanum,    sla.orgid,    sla.siteid  ").append(valuesSide).append(",   0,    sla.hasld,    ").append(pluspappllocseq).append(" FROM  sla  where sla.slaid = ").append(slaId).toString());
            // Both strings are reset here; otherwise ",location" and its value would carry over
            // into the asset insert and misalign its columns.
            insertSide = "";
            valuesSide = "";
            String assetNum = rs.getString(3);
            String assetType = rs.getString(4);
            // assetnum and assettype are added independently, so either may be present alone.
            if(assetNum != null)
            {
                insertSide = ",assetnum";
                valuesSide = (new StringBuffer()).append(",'").append(assetNum.replace("'", "''")).append("'").toString();
            }
            // Appends to whatever assetnum left, keeping order; for example a null assetnum with
            // assettype X gives ",assettype" and ",'X'", and both non-null give two columns and
            // two values in the same order.
            if(assetType != null)
            {
                insertSide = (new StringBuffer()).append(insertSide).append(",assettype").toString();
                valuesSide = (new StringBuffer()).append(valuesSide).append(",'").append(assetType.replace("'", "''")).append("'").toString();
            }
            // The asset row mirrors the location row: the same owner, orgid, siteid,
            // includechildren 0 and hasld, with its id from pluspapplassetseq.
            sqlTranList.add((new StringBuffer()).append("INSERT INTO  pluspapplasset    ( ownertable ,    ownerid ,    orgid ,    siteid ").append(insertSide).append(",    includechildren ,    hasld ,    pluspapplassetid )  SELECT    'SLA',    sla.slanum,    sla.orgid,    sla.siteid  ").append(valuesSide).append(" ,   0,    sla.hasld,    ").append(pluspapplassetseq).append(" FROM  sla where sla.slaid = ").append(slaId).toString());
        }

        // The join result is closed before the collected location and asset inserts are handed
        // over together.
        rs.close();
        // When no slaassetloc row matches, nothing is executed and the list stays empty.
        if(!sqlTranList.isEmpty())
        {
            executeSql(sqlTranList);
            sqlTranList.clear();
        }
        // Only under dbIn 2 were ids written as literal numbers, so only there is each maxsequence
        // row set to the highest id now in its table, for example 44 after pluspservagree rows 42
        // to 44 were added to a table whose previous maximum was 41. isnull turns the maximum of
        // an empty table into 0.
        if(dbIn == 2)
        {
            sqlTranList.add("update maxsequence set maxreserved=(select isnull(max(pluspservagreeid),0) from pluspservagree) where tbname='PLUSPSERVAGREE' and name='PLUSPSERVAGREEID'");
            sqlTranList.add("update maxsequence set maxreserved=(select isnull(max(pluspapplservid),0) from pluspapplserv) where tbname='PLUSPAPPLSERV' and name='PLUSPAPPLSERVID'");
            sqlTranList.add("update maxsequence set maxreserved=(select isnull(max(pluspappllocid),0) from pluspapplloc) where tbname='PLUSPAPPLLOC' and name='PLUSPAPPLLOCID'");
            sqlTranList.add("update maxsequence set maxreserved=(select isnull(max(pluspapplassetid),0) from pluspapplasset) where tbname='PLUSPAPPLASSET' and name='PLUSPAPPLASSETID'");
            // At this point the list always holds the four updates just added, so they are passed
            // to executeSql together and the list is cleared.
            if(!sqlTranList.isEmpty())
            {
                executeSql(sqlTranList);
                sqlTranList.clear();
            }
        }
    }
}
