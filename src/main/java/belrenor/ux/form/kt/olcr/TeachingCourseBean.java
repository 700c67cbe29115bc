/*
 * Holds a teaching course's display name and its id.
 */
package belrenor.ux.form.kt.olcr;

public class TeachingCourseBean {

    public String course;
    public String courseId;
}
