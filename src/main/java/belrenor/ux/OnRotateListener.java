/*
 * Callback interface that reports a rotation as yaw, pitch and roll values.
 */
package belrenor.ux;

//定义接口，并定义其回调函数
interface  OnRotateListener{
	void onRotate(float yaw, float pitch, float roll);
}
