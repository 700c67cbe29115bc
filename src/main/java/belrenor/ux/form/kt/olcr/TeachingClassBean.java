/*
 * Holds one teaching class's names and id, and builds its display name: the alias if present,
 * otherwise the class name optionally passed through a format style, with any non-null grade name
 * put in front.
 */
package belrenor.ux.form.kt.olcr;

public class TeachingClassBean {

    public String name;
    //班级
    public String gradeName;
    public String className;
    public String aliasName;

    public String classId;

    public void buildClassName(String classOrTeachearSpaceStyle){
        name =  splitClassName(classOrTeachearSpaceStyle,gradeName,className,aliasName);
    }

    public static String splitClassName(String style, String gradeName, String className, String aliasName) {
        String classSplitName = className;
        //如果别名没有，替换为原班级名称
        if (aliasName == null || aliasName.isEmpty()) {
            //拼接显示后缀，如果style为空，则不进行拼接
            if (style != null && !style.equals("")) {
                // style is a String.format pattern whose one argument is the class name; for
                // example style "(%s)" and className "3" give "(3)", and gradeName "G1" then makes
                // "G1(3)".
                classSplitName = String.format(style, classSplitName);
            }
        } else {
            classSplitName = aliasName;
        }

        //年级名称不空，拼接原名称，否则直接返回班级名称
        if (gradeName != null) {
            return (gradeName + classSplitName);
        } else {
            return classSplitName;
        }
    }
}
