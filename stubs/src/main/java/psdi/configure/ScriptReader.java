/* Stand-in for the host platform's script reader: returns the statements of a SQL script one by one. */
package psdi.configure;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class ScriptReader
{
    private final BufferedReader reader;

    public ScriptReader(Reader in)
    {
        reader = new BufferedReader(in);
    }

    /**
     * Next statement, without its terminator: a statement ends with ';' at the end of a line, or at
     * a line holding only '/' or 'go'. Lines starting with '--' are comments. Null at the end.
     */
    public String getNextSql() throws IOException
    {
        StringBuilder sql = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null)
        {
            String trimmed = line.trim();
            if (trimmed.startsWith("--") || (trimmed.isEmpty() && sql.length() == 0))
            {
                continue;
            }
            if (trimmed.equals("/") || trimmed.equalsIgnoreCase("go"))
            {
                if (sql.length() > 0)
                {
                    return sql.toString().trim();
                }
                continue;
            }
            if (trimmed.endsWith(";"))
            {
                sql.append(trimmed, 0, trimmed.length() - 1);
                return sql.toString().trim();
            }
            sql.append(line).append('\n');
        }
        return sql.toString().trim().isEmpty() ? null : sql.toString().trim();
    }

    public void close() throws IOException
    {
        reader.close();
    }
}
