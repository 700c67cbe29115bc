/*
 * Stores a list of strings in one database column as comma-joined text and reads it back. It also
 * adds helpers that strip commas out or put one between single characters.
 */
package belrenor.db.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class StringConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String rawValue) {
        if(rawValue == null || rawValue.isEmpty())
            return new ArrayList<>();

        // Example: "a,b" gives [a, b]. The list from Arrays.asList is fixed-size, and an element
        // that contained a comma comes back split in two.
        return Arrays.asList(rawValue.split(","));
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        // An empty list is stored as null, which reads back as an empty list.
        if(entityProperty == null || entityProperty.isEmpty())
            return null;

        StringBuilder builder = new StringBuilder();
        for(String value: entityProperty){
            builder.append(value).append(",");
        }
        String tmp = builder.toString();
        return tmp.isEmpty() ? tmp : tmp.substring( 0 , tmp.length() - 1);
    }

    public String convertSplitToUnsplit(String rawValue){
        if(rawValue == null)
            return  null;
        return rawValue.replace(",","");
    }

    public String convertUnsplitToSplit(String rawValue){
        if(rawValue == null)
            return  null;
        int count = rawValue.length();
        String tmp = "";
        for(int index = 0; index < count; index++){
            tmp += rawValue.substring(index, index + 1) + ",";
        }
        // Example: "abc" becomes "a,b,c"; an empty string stays empty.
        return tmp.isEmpty() ? tmp : tmp.substring( 0 , tmp.length() - 1);
    }
}
