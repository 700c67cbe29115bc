/*
 * Represents one row of the STUDENT_ANSWERS table, adding twenty public fields, one per column, to
 * the in-memory fields it inherits from StudentAnswersInRAM. StudentAnswersDao builds these
 * objects through the full constructor and refreshes them through the setters, in column order.
 * update copies another object's stored and in-memory state onto this one. setAnswerItems keeps
 * the inherited parsed answer list in step with the answerItems string, which isCommit reads
 * through getAnswerItemList.
 */
package belrenor.db.dao.hdkt;

/**
 * The inherited fields have no table column, so they live only as long as the object does.
 */
public class StudentAnswers extends StudentAnswersInRAM {

    /**
     * Primary key; it stays null until StudentAnswersDao.updateKeyAfterInsert writes the new row
     * id into it or a caller assigns one.
     */
    public Long studentAnswerId;
    public String answerRecordId;
    public Long scRedoSequence;
    public Integer studentAccountType;
    public String studentAccountId;
    public Long commitedDatetime;
    public Long firstCommitedDatetime;
    public Long commitedCount;
    public Integer answerType;
    /**
     * Raw stored string for the answer items, while the parsed form sits in the inherited
     * answerItemList. Assigning this public field directly instead of through setAnswerItems
     * leaves an already parsed list in place, so getAnswerItemList keeps returning the old items.
     */
    public String answerItems;
    public String classId;
    public Integer isRight;
    public String classroll_number;
    public String deviceId;
    public Integer deviceType;
    public String studentName;
    public Long durationtime;
    public String studentPhoto;
    public Integer onScreen;
    public Long scSigninDatetime;

    /**
     * Leaves every field null, including the key, so an insert lets SQLite choose the id.
     */
    public StudentAnswers() {
    }

    public StudentAnswers(Long studentAnswerId) {
        this.studentAnswerId = studentAnswerId;
    }
    
    /**
     * Parameter order is the table's column order, which StudentAnswersDao.readEntity depends on.
     * device_id, student_name and signinDatatime fill deviceId, studentName and scSigninDatetime.
     * answerItemList is not touched and stays null, so the first getAnswerItemList call parses
     * answerItems.
     */
    public StudentAnswers(Long studentAnswerId, String answerRecordId, Long scRedoSequence, Integer studentAccountType, String studentAccountId, Long commitedDatetime, Long firstCommitedDatetime, Long commitedCount, Integer answerType, String answerItems, String classId, Integer isRight, String classroll_number, String device_id, Integer deviceType, String student_name, Long durationtime, String studentPhoto, Integer onScreen, Long signinDatatime) {
        this.studentAnswerId = studentAnswerId;
        this.answerRecordId = answerRecordId;
        this.scRedoSequence = scRedoSequence;
        this.studentAccountType = studentAccountType;
        this.studentAccountId = studentAccountId;
        this.commitedDatetime = commitedDatetime;
        this.firstCommitedDatetime = firstCommitedDatetime;
        this.commitedCount = commitedCount;
        this.answerType = answerType;
        this.answerItems = answerItems;
        this.classId = classId;
        this.isRight = isRight;
        this.classroll_number = classroll_number;
        this.deviceId = device_id;
        this.deviceType = deviceType;
        this.studentName = student_name;
        this.durationtime = durationtime;
        this.studentPhoto = studentPhoto;
        this.onScreen = onScreen;
        this.scSigninDatetime = signinDatatime;
    }

    /**
     * Copies the inherited in-memory fields first, including the parsed answerItemList, then every
     * column field by reference, so both objects end up sharing the same List instances.
     * answerItems is assigned directly rather than through setAnswerItems, so the list just copied
     * from st stays paired with st's string instead of being cleared.
     */
    public void update(StudentAnswers st){
        super.update(st);
        this.studentAnswerId = st.studentAnswerId;
        this.answerRecordId = st.answerRecordId;
        this.scRedoSequence = st.scRedoSequence;
        this.studentAccountType = st.studentAccountType;
        this.studentAccountId = st.studentAccountId;
        this.commitedDatetime = st.commitedDatetime;
        this.firstCommitedDatetime = st.firstCommitedDatetime;
        this.commitedCount = st.commitedCount;
        this.answerType = st.answerType;
        this.answerItems = st.answerItems;
        this.classId = st.classId;
        this.isRight = st.isRight;
        this.classroll_number = st.classroll_number;
        this.deviceId = st.deviceId;
        this.deviceType = st.deviceType;
        this.studentName = st.studentName;
        this.durationtime = st.durationtime;
        this.studentPhoto = st.studentPhoto;
        this.onScreen = st.onScreen;
        this.scSigninDatetime = st.scSigninDatetime;
    }

    public Long getStudentAnswerId() {
        return studentAnswerId;
    }

    public void setStudentAnswerId(Long studentAnswerId) {
        this.studentAnswerId = studentAnswerId;
    }

    public String getAnswerRecordId() {
        return answerRecordId;
    }

    public void setAnswerRecordId(String answerRecordId) {
        this.answerRecordId = answerRecordId;
    }

    public Long getScRedoSequence() {
        return scRedoSequence;
    }

    public void setScRedoSequence(Long scRedoSequence) {
        this.scRedoSequence = scRedoSequence;
    }

    public Integer getStudentAccountType() {
        return studentAccountType;
    }

    public void setStudentAccountType(Integer studentAccountType) {
        this.studentAccountType = studentAccountType;
    }

    public String getStudentAccountId() {
        return studentAccountId;
    }

    public void setStudentAccountId(String studentAccountId) {
        this.studentAccountId = studentAccountId;
    }

    public Long getCommitedDatetime() {
        return commitedDatetime;
    }

    public void setCommitedDatetime(Long commitedDatetime) {
        this.commitedDatetime = commitedDatetime;
    }

    public Long getFirstCommitedDatetime() {
        return firstCommitedDatetime;
    }

    public void setFirstCommitedDatetime(Long firstCommitedDatetime) {
        this.firstCommitedDatetime = firstCommitedDatetime;
    }

    public Long getCommitedCount() {
        return commitedCount;
    }

    public void setCommitedCount(Long commitedCount) {
        this.commitedCount = commitedCount;
    }

    public Integer getAnswerType() {
        return answerType;
    }

    public void setAnswerType(Integer answerType) {
        this.answerType = answerType;
    }

    /**
     * Overrides the base version, which returns null, so the inherited getAnswerItemList parses
     * this object's stored string rather than nothing.
     */
    @Override
    public String getAnswerItems() {
        return answerItems;
    }

    /**
     * Clears a list already parsed into answerItemList, so getAnswerItemList parses the new
     * string.
     */
    public void setAnswerItems(String answerItems) {
        this.answerItems = answerItems;
        this.answerItemList = null;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public Integer getIsRight() {
        return isRight;
    }

    public void setIsRight(Integer isRight) {
        this.isRight = isRight;
    }

    public String getClassroll_number() {
        return classroll_number;
    }

    public void setClassroll_number(String classroll_number) {
        this.classroll_number = classroll_number;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public Long getDurationtime() {
        return durationtime;
    }

    public void setDurationtime(Long durationtime) {
        this.durationtime = durationtime;
    }

    public String getStudentPhoto() {
        return studentPhoto;
    }

    public void setStudentPhoto(String studentPhoto) {
        this.studentPhoto = studentPhoto;
    }

    public Integer getOnScreen() {
        return onScreen;
    }

    public void setOnScreen(Integer onScreen) {
        this.onScreen = onScreen;
    }

    public Long getScSigninDatetime() {
        return scSigninDatetime;
    }

    /**
     * The parameter name differs from the field, but the value goes into scSigninDatetime, column
     * 19.
     */
    public void setScSigninDatetime(Long signinDatatime) {
        this.scSigninDatetime = signinDatatime;
    }

    /**
     * Reads through getAnswerItemList, so a row whose answerItems string was never parsed is
     * parsed first.
     */
    public boolean isCommit(){
        // True only when the parsed list is non-null and holds at least one element, so both a
        // list that parses as null and an empty list count as not committed.
        return getAnswerItemList() != null && !getAnswerItemList().isEmpty();
    }

}
