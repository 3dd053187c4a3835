/* Stand-in for the host platform's relationship metadata: one maxrelationship row. */
package psdi.mbo;

import java.io.Serializable;

public class RelationInfo implements Serializable
{
    private final String name;
    private final String dest;
    private final String sqlExpr;

    public RelationInfo(String name, String dest, String sqlExpr)
    {
        this.name = name;
        this.dest = dest;
        this.sqlExpr = sqlExpr;
    }

    public String getName()
    {
        return name;
    }

    public String getDest()
    {
        return dest;
    }

    public String getSqlExpr()
    {
        return sqlExpr;
    }
}
