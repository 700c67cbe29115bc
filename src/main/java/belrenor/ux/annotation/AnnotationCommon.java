/*
 * Holds shared annotation content width and height, both starting at 0.
 */
package belrenor.ux.annotation;

/**
 * Discription:
 * 批注工具栏通用工具
 */
public class AnnotationCommon {
    public static int s_nAnnotationContentWidth = 0;
    public static int s_nAnnotationContentHeight = 0;
}
