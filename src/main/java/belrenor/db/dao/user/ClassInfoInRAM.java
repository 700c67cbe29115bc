/*
 * Two in-memory flags, rendered as JSON by toString through Gson.
 */
package belrenor.db.dao.user;

import com.google.gson.Gson;

public class ClassInfoInRAM {
    public boolean hasBoard;
    public boolean hasFeedback;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
