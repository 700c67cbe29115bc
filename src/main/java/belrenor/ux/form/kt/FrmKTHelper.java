/*
 * Static helpers for online-classroom member data. They convert course members into MemberItem
 * entries for the small member views and build display names from alias, school and class list.
 * They also search members by identity type, uuid and school, format elapsed milliseconds as hours
 * and minutes, and render a Drawable into a Bitmap. The helpers share no state; getClassesInfo
 * falls back to getMemberNameNoCareAlias, and buildClassItemByMember uses getClassesInfo for the
 * name.
 */
package belrenor.ux.form.kt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.common.LogUtils;
import belrenor.common.Utils;
import belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines;
import belrenor.ux.form.kt.olcr.CourseLessonListAdapter;

public class FrmKTHelper {
    /***
     * 人物小框中是否有身份类型为3的成员
     */
    public static boolean isHasSpeaker(List<MemberItem> list) {
        // Iterates a copy made at call time, and returns true at the first member with
        // lessonIdentityType 3. A null or empty list gives false.
        if (Utils.isNoEmpty(list)) {
            List<MemberItem> listClone = new ArrayList<>();
            listClone.addAll(list);
            int size = listClone.size();
            for (int i = 0; i < size; i++) {
                MemberItem memberItem = listClone.get(i);
                if (memberItem.lessonIdentityType == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * 根据成员数据构造人物小框条目
     */
    public static MemberItem buildClassItemByMember(Context context, OnlineClassroomModuleDefines.OLCREnterCourseDataMember member) {
        // member must be non-null. The fields are copied one to one, except that name comes from
        // getClassesInfo.
        MemberItem memberItem = new MemberItem();
        memberItem.status = member.status;
        memberItem.lessonIdentityType = member.lessonIdentityType;
        memberItem.uuid = member.eduUuid;
        memberItem.index = member.classOrder;
        memberItem.name = getClassesInfo(context, member);
        memberItem.videoSource = member.videoSource;
        memberItem.micStatus = member.micStatus;
        memberItem.thumbnailHead = member.thumbnailHead;
        return memberItem;
    }

    /***
     * 班级老师信息显示
     *
     * @param member 班级老师信息
     * @return 班级老师信息
     */
    public static String getClassesInfo(Context context, OnlineClassroomModuleDefines.OLCREnterCourseDataMember member) {
        if (member == null) {
            LogUtils.v("ccc null");
            return "";
        }
        //以备注名称为主
        if (Utils.isNoEmpty(member.aliasName)) {
            LogUtils.v("ccc aliasName:" + member.aliasName);
            return member.aliasName;
        }
        // Without an alias, the name is built from the school and class list below.
        return getMemberNameNoCareAlias(context, member);

    }

    /***
     * 是否有从执者
     */
    public static boolean isHasSlaveSpeak(List<OnlineClassroomModuleDefines.OLCREnterCourseDataMember> memberList) {
        // The same type-3 check as isHasSpeaker, applied to raw course members over a copied list.
        if (Utils.isNoEmpty(memberList)) {
            List<OnlineClassroomModuleDefines.OLCREnterCourseDataMember> listClone = new ArrayList<>();
            listClone.addAll(memberList);
            int size = listClone.size();
            for (int i = 0; i < size; i++) {
                OnlineClassroomModuleDefines.OLCREnterCourseDataMember memberItem = listClone.get(i);
                if (memberItem.lessonIdentityType == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * 成员的原始名称
     */
    public static String getMemberNameNoCareAlias(Context context, OnlineClassroomModuleDefines.OLCREnterCourseDataMember memberBean) {
        if (memberBean == null) {
            LogUtils.v("ccc null");
            return "";
        }
        List<OnlineClassroomModuleDefines.OLCREnterCourseDataClasses> classesList = memberBean.classList;
        String schoolName = memberBean.school == null ? "" : memberBean.school.schoolName;
        if (Utils.isEmpty(classesList)) {
            // With no classes, the name is the school name followed by the username. A missing
            // school gives an empty school name here and below.
            return schoolName + memberBean.username;
        }
        // The school name is joined with no separator. For example, school "S" with classes
        // formatted as "A" and "B" gives "SA, B".
        StringBuilder stringBuilder = new StringBuilder();
        int classListNum = classesList.size();
        String whichClass = context.getString(R.string.which_class);
        for (int i = 0; i < classListNum; i++) {
            OnlineClassroomModuleDefines.OLCREnterCourseDataClasses classesMemberBean = classesList.get(i);
            stringBuilder.append(CourseLessonListAdapter.getClassName(whichClass, classesMemberBean.gradeName, classesMemberBean.className, classesMemberBean.aliasName));
            // A comma and space separate entries, with none after the last one.
            if (i < classListNum - 1) {
                stringBuilder.append(", ");
            }
        }
        return schoolName + stringBuilder.toString();
    }

    public static OnlineClassroomModuleDefines.OLCREnterCourseDataMember getDataMemberByCourseData(OnlineClassroomModuleDefines.OLCREnterCourseData mOLCREnterCourseData, String uuid) {
        // Null course data or an empty member list returns null, and so does a uuid that matches
        // no member.
        if (mOLCREnterCourseData == null || Utils.isEmpty(mOLCREnterCourseData.memberList)) {
            return null;
        }
        List<OnlineClassroomModuleDefines.OLCREnterCourseDataMember> memberList = mOLCREnterCourseData.getCloneMemberList();
        int size = memberList.size();

        for (int index = 0; index < size; index++) {
            OnlineClassroomModuleDefines.OLCREnterCourseDataMember memberItem = memberList.get(index);
            // Each member's eduUuid is dereferenced and must be non-null. A null uuid argument
            // never matches.
            if (memberItem.eduUuid.equals(uuid)) {
                return memberItem;
            }
        }

        return null;
    }

    /***
     * 是否有不同学校
     */
    public static boolean isHasDiffSchool(List<OnlineClassroomModuleDefines.OLCREnterCourseDataMember> list) {
        if (list != null && !list.isEmpty()) {
            // Fewer than two members cannot differ.
            if (list.size() == 1) {
                return false;
            }
            OnlineClassroomModuleDefines.OLCREnterCourseDataMember firstMember = list.get(0);
            OnlineClassroomModuleDefines.OLCRSchoolData firstMemberSchool = firstMember.school;
            // If the first member has no school, its id is taken as "NNN". The loop then returns
            // true at index 0, because that member's school is null.
            String firstSchoolId = "NNN";
            if (firstMemberSchool != null) {
                firstSchoolId = firstMemberSchool.schoolId;
            }
            for (int i = 0; i < list.size(); i++) {
                OnlineClassroomModuleDefines.OLCREnterCourseDataMember memberItem = list.get(i);
                // Any member without a school counts as a different school. Index 0 is compared
                // with itself and passes when it has a school.
                if (memberItem.school == null || !firstSchoolId.equals(memberItem.school.schoolId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * 显示二个数字
     */
    public static String geTwoNumber(int oo) {
        LogUtils.v("ccc number:" + oo);
        // Pads to at least two digits with grouping off and the default locale. For example, 5
        // gives "05", 123 gives "123" and 1234 gives "1234" rather than "1,234".
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMinimumIntegerDigits(2);
        formatter.setGroupingUsed(false);
        return formatter.format(oo);
    }

    /***
     * 时分显示
     */
    public static String getTimeStr(long time) {
        LogUtils.v("ccc millisecond:" + time);
        // Whole hours, then the remaining whole minutes, with seconds dropped. For example,
        // 5,400,000 ms gives 1 and 30, so "01:30". Hours do not wrap at 24: 90,000,000 ms gives
        // "25:00".
        long hour = time / (1000 * 60 * 60);
        long minute = time % (1000 * 60 * 60) / (1000 * 60);
        LogUtils.v("ccc hours:" + hour);
        LogUtils.v("ccc minutes:" + minute);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(geTwoNumber((int) hour));
        stringBuilder.append(":");
        stringBuilder.append(geTwoNumber((int) minute));
        return stringBuilder.toString();
    }

    /***
     * 获取身份类型不为1的成员
     */
    public static List<OnlineClassroomModuleDefines.OLCREnterCourseDataMember> getRemoteClassMember(List<OnlineClassroomModuleDefines.OLCREnterCourseDataMember> list) {
        // Always returns a new list, empty for null or empty input, holding members whose type is
        // not 1 in their original order.
        List<OnlineClassroomModuleDefines.OLCREnterCourseDataMember> resultList = new ArrayList<>();
        if (list == null) {
            return resultList;
        }
        if (list == null || list.isEmpty()) {
            return resultList;
        }
        for (int i = 0; i < list.size(); i++) {
            OnlineClassroomModuleDefines.OLCREnterCourseDataMember memberItem = list.get(i);
            if (memberItem.lessonIdentityType != 1) {
                resultList.add(memberItem);
            }
        }
        return resultList;
    }

    /**
     * View model for one member entry. lessonIdentityType 1 counts as master, and onScreen marks
     * whether the member is on the big screen.
     */
    public static class MemberItem {
        public String name;
        public Bitmap studentBitmap;
        public Bitmap platformBitmap;
        public int index;
        public String uuid;

        /***
         * 是否在大屏幕上面
         */
        public boolean onScreen;
        public int lessonIdentityType;
        public int status;
        public boolean micStatus; //是否开麦
        public int videoSource;
        public String thumbnailHead;

        public boolean isMaster() {
            return this.lessonIdentityType == 1;
        }

        public String getThumbUrl() {
            // Concatenates head, source number and ".jpg". For example, head "h/" with videoSource
            // 2 gives "h/2.jpg".
            return this.thumbnailHead + videoSource + ".jpg";
        }

        @Override
        public String toString() {
            // Serializes the public fields to JSON with a new Gson on each call.
            return new Gson().toJson(this);
        }
    }

    /***
     * 转换成位图
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Alpha is kept with ARGB_8888 unless the drawable reports itself opaque, in which case
        // RGB_565 is used. The intrinsic width and height must be positive, since
        // Bitmap.createBitmap rejects zero or negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != android.graphics.PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the full bitmap size so the drawing fills the canvas.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
