package belrenor.db.dao.user;

/**
 * Entity of table "TEACHING_CLASS_INFO": one course a teacher teaches in one class. classM is the
 * class itself as the cloud sends it; it is not a column.
 */
public class TeachingClassInfo {

    public String id;
    public String classId;
    public String courseId;
    public String course;

    public MClassInfo classM;

    public TeachingClassInfo() {
    }

    public TeachingClassInfo(String id, String classId, String courseId, String course) {
        this.id = id;
        this.classId = classId;
        this.courseId = courseId;
        this.course = course;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }
}
