/*
 * Holds one row of the RLATCLASS_STUDENT table, pairing a class id with a student id under a
 * numeric row key.
 */
package belrenor.db.dao.user;

/**
 * Entity of table "RLATCLASS_STUDENT": links a class (classId) to one of its students (studentId).
 */
public class RLATClassStudent {

    /**
     * Left null for a new link; on insert RLATClassStudentDao writes back the key SQLite assigned.
     */
    public Long id;
    public String classId;
    public String studentId;

    public RLATClassStudent() {
    }

    public RLATClassStudent(Long id, String classId, String studentId) {
        this.id = id;
        this.classId = classId;
        this.studentId = studentId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }
}
