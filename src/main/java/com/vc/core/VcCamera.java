/*
 * Opens an Android device camera, configures its preview and hands every preview frame to the
 * VcController given to the constructor for encoding. openCamera tries the front camera first,
 * then the back one; startCamera then runs setCameraPara, which works out display orientation,
 * preview format, size and frame rate into the static VcSettings, applies them, and reads back
 * what the camera accepted. The preview callback reads VcSettings and the degree field on each
 * frame, so those values must be settled before preview starts. Camera queries go through
 * reflection, and each failure falls back to a fixed default instead of aborting. All instances
 * share one static CameraInformation.
 */
package com.vc.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

import net.x52im.rainbowav.sdk.AccountManager;

public class VcCamera
{
	private static final String TAG = "VcCamera";

	/**
	 * Holds the result of the last orientation query; -1 in orientation or rotation means unknown,
	 * and getOrientation and getRotation replace it with a default.
	 */
	public static class CameraInformation
	{
		int facing;
		int orientation;
		int rotation;

		private CameraInformation()
		{
		}

		@Override
		public String toString()
		{
			return "【VV】" + "facing=" + facing + ",orientation=" + orientation + ",rotation=" + rotation;
		}
	}

	/**
	 * Orders sizes by width and then by height, both ascending, so after sorting the smallest
	 * preview size comes first.
	 */
	public class CameraSizeComparator implements Comparator<Camera.Size>
	{
		@Override
		public int compare(Camera.Size lhs, Camera.Size rhs)
		{
			if (lhs.width == rhs.width)
			{
				if (lhs.height == rhs.height)
					return 0;
				else if (lhs.height > rhs.height)
					return 1;
				else
					return -1;
			}
			else if (lhs.width > rhs.width)
			{
				return 1;
			}
			else
			{
				return -1;
			}
		}
	}

	/**
	 * Global capture settings read by the preview callback on every frame; setCameraPara rewrites
	 * them for each start, and reset restores the initial values first.
	 */
	public static class VcSettings
	{
		public static int initial_width = 320;// 初始值
		public static int initial_height = 240;// 初始值
		public static int width = 320;// 当前获得的值
		public static int height = 240;// 当前获得的值

		public static int format = 0;
		public static int nInFPS = 15;
		public static int bitrate = 128;

		private VcSettings()
		{
		}

		/**
		 * Builds the log line for the current settings; bitrate is not included.
		 */
		public static String getVal()
		{
			StringBuffer sb = new StringBuffer();
			sb.append("initial_width=");
			sb.append(initial_width);
			sb.append(",initial_height=");
			sb.append(initial_height);
			sb.append(",width=");
			sb.append(width);
			sb.append(",height=");
			sb.append(height);
			sb.append(",format=");
			sb.append(format);
			sb.append(",nInFPS=");
			sb.append(nInFPS);
			return "【VV】" + sb.toString();
		}

		/**
		 * Restores size, format and frame rate but not bitrate, so a bitrate set elsewhere
		 * survives each camera start.
		 */
		public static void reset()
		{
			width = initial_width;
			height = initial_height;
			format = 0;
			nInFPS = 15;
		}

	}
	// 获取摄像头信息的方法,魅族不支持，但某些手机支持
	private static CameraInformation cameraInfo = new CameraInformation();
	/**
	 * Values of CUR_CAMERA, which is 0 while no camera is open; these are not the platform's
	 * facing ids.
	 */
	public static final int FRONT_CAMERA = 1;
	public static final int BACK_CAMERA = 2;
	// 摄像机对象
	private Camera camera = null;
	/**
	 * Hardware index used for the orientation query; the back path always sets 0, and the front
	 * path sets the index it opened.
	 */
	private int cameraId;
	// 上下文
	private Context context = null;
	// 摄像头数量
	public int NUM_CAMERA = 0;
	public int CUR_CAMERA = 0;
	// 设备型号
	private String DEV_MODEL;
	// 设备厂家
	private String DEV_MANUFACTURER;
	// 设备系统版本
	private int SDK_VERSION;
	// Display对象
	private Display devDisplay;
	/**
	 * Clockwise display rotation from setCameraDisplayOrientation, sent with every frame so the
	 * encoder can rotate the image.
	 */
	private int degree;

	// VcController控制类
	private VcController mVideoCtrl;

	// 相机预览回调对象
	private Camera.PreviewCallback cameraCallback = new Camera.PreviewCallback()
	{
		/**
		 * 数据回调
		 */
		@Override
		@TargetApi(Build.VERSION_CODES.FROYO)
		public void onPreviewFrame(byte[] data, Camera camera)
		{

			// Frames are forwarded only while nInFPS is positive. getSupportFrameRate keeps the
			// program's rate when the rate query fails or returns an empty list.
			if (VcSettings.nInFPS > 0 && mVideoCtrl != null && !mVideoCtrl.mPauseVideo)
			{
				// With the back camera the frame goes out with degree plus 90; any other value of
				// CUR_CAMERA sends degree unchanged, and the mirror flag is true only for the
				// front camera.
				if(CUR_CAMERA == 2){
					// 编码器入队
					mVideoCtrl.sendData(AccountManager.myAccount, data, VcSettings.format,
							VcSettings.width, VcSettings.height, degree+90, VcSettings.nInFPS, CUR_CAMERA == FRONT_CAMERA,
							VcSettings.bitrate);
				}else{
					// 编码器入队
					mVideoCtrl.sendData(AccountManager.myAccount, data, VcSettings.format,
							VcSettings.width, VcSettings.height, degree, VcSettings.nInFPS, CUR_CAMERA == FRONT_CAMERA,
							VcSettings.bitrate);
				}
			}
		}
	};

	// constructor
	public VcCamera(VcController videoCtrl)
	{
		super();
		// videoCtrl must be non-null, since the application context is taken from it straight
		// away.
		mVideoCtrl = videoCtrl;
		this.context = mVideoCtrl.getAppContext();
		WindowManager windowMg = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		devDisplay = windowMg.getDefaultDisplay();
		SDK_VERSION = android.os.Build.VERSION.SDK_INT;
		DEV_MODEL = Build.MODEL;
		DEV_MANUFACTURER = Build.MANUFACTURER;
		// Marks the shared orientation data as unknown until the first startCamera queries it;
		// this resets it for every instance.
		cameraInfo.orientation = -1;
		cameraInfo.rotation = -1;
		// NUM_CAMERA decides whether switchCamera and the front-camera search run at all.
		NUM_CAMERA = getNumberOfCamera();
		StringBuffer sb = new StringBuffer();
		sb.append("【VV】DEV_MANUFACTURER=");
		sb.append(DEV_MANUFACTURER);
		sb.append(",DEV_MODEL=");
		sb.append(DEV_MODEL);
		sb.append(",SDK_VERSION=");
		sb.append(SDK_VERSION);
		Log.i(TAG, sb.toString());
	}

	/**
	 * 获取后置摄像头
	 * 
	 * @return
	 */
	private boolean getBackCamera()
	{
		// Camera.open() with no index opens the platform's default camera; on success the index is
		// fixed at 0 for the later orientation query.
		Log.i(TAG, "【VV】try getBackCamera begin");
		try
		{
			camera = Camera.open();
		}
		catch (Exception e)
		{
			if (camera != null)
				camera.release();
			Log.e(TAG, "【VV】getBackCamera exception");
			return false;
		}
		CUR_CAMERA = BACK_CAMERA;
		cameraId = 0;
		Log.i(TAG, "【VV】getBackCamera success");
		return true;
	}

	/**
	 * 获取摄像头信息
	 * @param cameraId
	 * @param camera
	 * @return
	 */
	private CameraInformation getCameraDisplayOrientation(int cameraId, Camera camera)
	{
		// Fills the shared cameraInfo with the sensor's facing and mount orientation and the
		// display rotation in degrees. Any early exit stores -1, and an exception stores rotation
		// 0; a display rotation code outside the four cases leaves rotation unchanged.
		try
		{
			Class classCamera = Class.forName("android.hardware.Camera");
			Class classCameraInfo = Class.forName("android.hardware.Camera$CameraInfo");
			Method tGetCameraInfoMethod = null;
			Field tGetCameraInfoOrientation = null;
			Field tGetCameraInfoFacing = null;
			Object tCamInfoObj = classCameraInfo.newInstance();

			if (tCamInfoObj == null)
			{
				cameraInfo.rotation = -1;
				cameraInfo.orientation = -1;
				return cameraInfo;
			}

			tGetCameraInfoFacing = tCamInfoObj.getClass().getField("facing");

			tGetCameraInfoOrientation = tCamInfoObj.getClass().getField("orientation");

			if (!(tGetCameraInfoFacing != null && tGetCameraInfoOrientation != null))
			{
				cameraInfo.rotation = -1;
				cameraInfo.orientation = -1;
				return cameraInfo;
			}

			tGetCameraInfoMethod = classCamera.getMethod("getCameraInfo", int.class, classCameraInfo);

			if (tGetCameraInfoMethod == null)
			{
				cameraInfo.rotation = -1;
				cameraInfo.orientation = -1;
				return cameraInfo;
			}

			// getCameraInfo is static, hence the null target; it writes facing and orientation
			// into tCamInfoObj, which the two fields then read.
			tGetCameraInfoMethod.invoke(null, cameraId, tCamInfoObj);
			int cId = tGetCameraInfoFacing.getInt(tCamInfoObj);
			cameraInfo.facing = cId;
			int cOri = tGetCameraInfoOrientation.getInt(tCamInfoObj);
			cameraInfo.orientation = cOri;
			if (devDisplay == null)
			{
				cameraInfo.rotation = -1;
				return cameraInfo;
			}

			Method getDispRotfun = devDisplay.getClass().getMethod("getRotation");

			if (getDispRotfun == null)
			{
				cameraInfo.rotation = -1;
				return cameraInfo;
			}

			// Display.getRotation returns a Surface.ROTATION_* code, which the switch turns into
			// degrees: ROTATION_90 gives 90.
			int dispRotCode = Integer.parseInt(getDispRotfun.invoke(devDisplay, null).toString());
			switch (dispRotCode)
			{
			case Surface.ROTATION_0:
				cameraInfo.rotation = 0;
				break;

			case Surface.ROTATION_90:
				cameraInfo.rotation = 90;
				break;

			case Surface.ROTATION_180:
				cameraInfo.rotation = 180;
				break;

			case Surface.ROTATION_270:
				cameraInfo.rotation = 270;
				break;
			}
		}
		catch (Exception e)
		{
			cameraInfo.rotation = 0;
		}
		return cameraInfo;
	}

	/**
	 * 打开前置摄像头，失败时尝试三星/摩托罗拉的方式
	 */
	private boolean getFrontCamera() {
		// Any camera still held is released first, since opening another one while it is held can
		// fail.
		Log.i(TAG, "【VV】try getFrontCamera begin");
		if (camera != null) {
			camera.release();
			camera = null;
		}
		// If the index-based search finds nothing, a manufacturer check picks one of two
		// vendor-specific fallbacks; other devices get no fallback.
		camera = openFrontFacingCamera();
		if (camera == null) {
			if ("samsung".equalsIgnoreCase(DEV_MANUFACTURER)) {
				camera = trySamsungFrontCamera();
			} else if ("motorola".equalsIgnoreCase(DEV_MANUFACTURER)) {
				camera = tryMotoFrontCamera();
			}
		}
		if (camera == null) {
			Log.w(TAG, "【VV】openFrontCamera camera == null");
			return false;
		} else {
			CUR_CAMERA = FRONT_CAMERA;
			Log.i(TAG, "【VV】getFrontCamera success");
			return true;
		}
	}

	/**
	 * 获取软件设置的帧率
	 */
	private void getSupportFrameRate(Camera.Parameters cameraPara)
	{
		// Keeps the requested rate if the camera lists it, otherwise takes the lowest supported
		// rate. For example, the list [30,15,24] sorts to [15,24,30]; a request of 15 stays 15,
		// and a request of 20 becomes 15.
		if (cameraPara != null)
		{
			int supportFrameRate = VcSettings.nInFPS;
			try
			{
				Method methodPreviewFormats = cameraPara.getClass().getMethod("getSupportedPreviewFrameRates");

				if (methodPreviewFormats != null)
				{
					List<Integer> frameRates = (List<Integer>) methodPreviewFormats.invoke(cameraPara, null);
					if (frameRates != null && frameRates.size() > 0)
					{
						// Sorting is done in place on the list the parameters object returned, so
						// get(0) below is the lowest rate.
						Collections.sort(frameRates);

						boolean exist = false;
						for (Integer item : frameRates)
						{
							Log.i(TAG, "【VV】getSupportedPreviewFrameRates【支持列表】=" + item);
							if (item == VcSettings.nInFPS)
							{
								exist = true;
								break;
							}
						}
						// 策略：手机是不是支持程序设置的帧率
						// 如果支持，则用程序设置的帧率值
						// 如果不支持，那么用当前支持的第一个
						supportFrameRate = exist ? VcSettings.nInFPS : frameRates.get(0);
					}
				}
			}
			catch (Exception e)
			{
				Log.i(TAG, "【VV】发生于getSupportedPreviewFrameRates时：" + e.getMessage());
			}
			// 设置最终结果
			VcSettings.nInFPS = supportFrameRate;
			Log.i(TAG, "【VV】getSupportedPreviewFrameRates【最终结果】=" + VcSettings.nInFPS);
		}
	}

	/**
	 * 获取软件设置的数据格式
	 */
	private void getSupportPreviewFormat(Camera.Parameters cameraPara)
	{
		// Picks the first format from a fixed preference list that the camera reports, then lets
		// two specific device models override the choice. A result of 0, meaning no match or a
		// failed query, becomes NV21.
		if (cameraPara != null)
		{
			//20:0x00000014,842094169，YV12是Y，V，U三个平面
			//17：NV21，17：0x00000011   4：0x00000004   16：0x00000010，2的话，是pingjie在一起的yuv数据
			int colorFormat = 0;
			int tempFormat = 0;
			try
			{
				Method methodPreviewFormats = cameraPara.getClass().getMethod("getSupportedPreviewFormats");
				if (methodPreviewFormats != null)
				{
					List<Integer> formats = (List<Integer>) methodPreviewFormats.invoke(cameraPara, null);
					if (formats != null)
					{
						
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < formats.size(); i++)
						{
							sb.append("[");
							sb.append(formats.get(i));
							sb.append("]");
						}
						Log.i(TAG, "【VV】supported preview format: " + sb.toString());
						// The first matching branch wins, so NV21 is taken whenever the camera
						// lists it.
						if(formats.contains(ImageFormat.NV21)) 
							tempFormat = ImageFormat.NV21;//nv21
						else if(formats.contains(ImageFormat.NV16))
							tempFormat = ImageFormat.NV16;//nv16
						else if(formats.contains(ImageFormat.YUY2)) 
							tempFormat = ImageFormat.YUY2;//yuyv(yuv422)
						else if(formats.contains(ImageFormat.YV12)) 
							tempFormat = ImageFormat.YV12;//YV12
						else if(formats.contains(4)) 
							tempFormat = 4;
						else if(formats.contains(ImageFormat.NV21))
							tempFormat = ImageFormat.NV21;//nv21
						else if(formats.contains(ImageFormat.NV16))
							tempFormat = ImageFormat.NV16;//nv16
						else if(formats.contains(3))
							tempFormat = 3;
						else if(formats.contains(2))
							tempFormat = 2;
						else if(formats.contains(4))
							tempFormat = 4;
						else if(formats.contains(100))
							tempFormat = 100;
						else if(formats.contains(101))
							tempFormat = 101;
						else if(formats.contains(102))
							tempFormat = 102;
						else if(formats.contains(103))
							tempFormat = 103;
						else if(formats.contains(104))
							tempFormat = 104;
					}
				}

			}
			catch (Exception e)
			{
			}

			// These model checks come after the query and replace its result even when the query
			// succeeded.
			if ("meizu".equalsIgnoreCase(DEV_MANUFACTURER) && "meizu_m9".equalsIgnoreCase(DEV_MODEL))
			{
				colorFormat = 18;
			}
			else if ("ZTE".equalsIgnoreCase(DEV_MANUFACTURER) && "ZTE-T U880".equalsIgnoreCase(DEV_MODEL))
			{
				colorFormat = 100;
			}else{
				colorFormat = tempFormat;
			}

			if (colorFormat == 0)
			{
				VcSettings.format = ImageFormat.NV21;
				Log.i(TAG, "supportFormat = " + ImageFormat.NV21 + "(default)");
			}
			else
			{
				VcSettings.format = colorFormat;
				Log.i(TAG, "supportFormat=" + colorFormat);
			}
		}
	}

	/**
	 * 获取软件设置的尺寸大小
	 */
	private void getSupportPreviewSizes(Camera.Parameters cameraPara)
	{
		// Asks getgetOptimalPreviewSize2018 for the size closest to 320x240. If it returns null or
		// throws, the values from VcSettings.reset stay in place. Two model checks afterwards
		// override the result unconditionally.
		if (cameraPara != null)
		{
			try
			{
				Method methodPreviewSizes = cameraPara.getClass().getMethod("getSupportedPreviewSizes");
				int[] previewSizes = null;
				if (methodPreviewSizes != null)
				{
					List<Size> Sizes = (List<Size>) methodPreviewSizes.invoke(cameraPara, null);
					Log.d(TAG, "【VV】getSupportPreviewSizes|DEV_MANUFACTURER=" + DEV_MANUFACTURER + ",DEV_MODEL=" + DEV_MODEL);
					if (Sizes != null)
					{
						// The target passed here is 320x240, the same as the hard-coded 320x240
						// fallback inside the chooser.
						previewSizes = getgetOptimalPreviewSize2018(Sizes, 320, 240);
						if (previewSizes != null)
						{
							VcSettings.width = previewSizes[0];
							VcSettings.height = previewSizes[1];
						}
					}
				}
				Log.d(TAG, "【VV】getSupportPreviewSizes【中间结果】w=" + VcSettings.width + ",h=" + VcSettings.height);
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}

			// 三星GT-I9003固定使用320x240
			if ("samsung".equalsIgnoreCase(DEV_MANUFACTURER) && "GT-I9003".equalsIgnoreCase(DEV_MODEL))
			{
				VcSettings.width = 320;
				VcSettings.height = 240;
				Log.i(TAG, "【VV】getSupportPreviewSizes = " + "320 x 240(default)");
			}
			
			if ("huawei".equalsIgnoreCase(DEV_MANUFACTURER) && "BKL-AL00".equalsIgnoreCase(DEV_MODEL))
			{
				VcSettings.width = 1920;
				VcSettings.height = 1080;
				Log.i(TAG, "【VV】getSupportPreviewSizes = " + "640 x 480(default)");
			}
			
			Log.d(TAG, "【VV】getSupportPreviewSizes【最终结果】w=" + VcSettings.width + ",h=" + VcSettings.height);
		}
	}

	/**
	 * Chooses a preview size from list, which it sorts in place. One entry is returned as is.
	 * Otherwise an exact w x h match wins, then the smallest size with width at least w or height
	 * at least h, then 320x240 if it was seen, then the smallest size. An empty list returns null.
	 * For example, with 176x144, 352x288 and 640x480 and a target of 320x240, there is no exact
	 * match, so the result is 352x288.
	 */
	private int[] getgetOptimalPreviewSize2018(List<Size> list, int w, int h) {
		boolean bFound = false;
		boolean found320x240 = false;
		int[] ret = null;

		Collections.sort(list, new CameraSizeComparator());

		for (Size size2 : list) {
			Log.d(TAG, "排序后【VV】getSupportPreviewSizes【支持列表】：w=" + size2.width + ",h="+ size2.height);
		}

		if (list.size() != 1) {

			for (int i = 0; (i < list.size()); i++) {
				Camera.Size r = null;

				r = list.get(i);

				if ((r.width == w) && (r.height == h)) {
					ret = new int[2];
					ret[0] = w;
					ret[1] = h;
					bFound = true;
					break;
				}

				else if ((r.width == 320) && (r.height == 240)) {
					found320x240 = true;
				}

			}

			if (bFound == true) {
				return ret;

			} else {
				for (int i = 0; (i < list.size()); i++) {
					Camera.Size r = null;
					r = list.get(i);
					// The test uses or, so a size such as 300x288 passes on height alone even
					// though it is narrower than w.
					if ((r.width >= w) || (r.height >= h)) {
						ret = new int[2];
						ret[0] = r.width;
						ret[1] = r.height;
						bFound = true;
						break;
					}
				}
			}

		} else {
			ret = new int[2];
			ret[0] = list.get(0).width;
			ret[1] = list.get(0).height;
			return ret;
		}

		if (bFound == false) {
			if (found320x240 == true) {
				ret = new int[2];
				ret[0] = 320;
				ret[1] = 240;
			} else {
				// Reached only when every size is smaller than the target in both dimensions, so
				// get(0) is the smallest of them.
				if (list.size() > 0) {
					ret = new int[2];
					ret[0] = list.get(0).width;
					ret[1] = list.get(0).height;
				}
			}

		}
		return ret;
	}
	/**
	 * 通过反射查找并打开前置摄像头
	 * @return
	 */
	private Camera openFrontFacingCamera()
	{
		// cameraId is reset to 0 up front, so when no front camera opens, the vendor fallbacks and
		// the orientation query use index 0.
		cameraId = 0;
		Camera cam = null;
		try
		{
			Class classCamera = Class.forName("android.hardware.Camera");
			// With zero or one camera there is nothing to search, and the method returns null.
			if (NUM_CAMERA > 1)
			{
				Class classCameraInfo = Class.forName("android.hardware.Camera$CameraInfo");
				Method tGetCameraInfoMethod = null;
				Field tGetCameraInfoFacing = null;
				Object tCamInfoObj = classCameraInfo.newInstance();
				if (tCamInfoObj != null)
				{
					tGetCameraInfoFacing = tCamInfoObj.getClass().getField("facing");
				}
				tGetCameraInfoMethod = classCamera.getMethod("getCameraInfo", int.class, classCameraInfo);
				if (tGetCameraInfoMethod == null || tGetCameraInfoFacing == null)
				{
					return cam;
				}
				// Queries each index in turn and opens the first front-facing one. A
				// RuntimeException from open is logged, and the loop goes on to the next index.
				for (int i = 0; i < NUM_CAMERA; i++)
				{
					tGetCameraInfoMethod.invoke(null, i, tCamInfoObj);
					int cId = tGetCameraInfoFacing.getInt(tCamInfoObj);
					
					if (cId == Camera.CameraInfo.CAMERA_FACING_FRONT)
					{
						try
						{
							Method tOpenAPIMethodInt = classCamera.getMethod("open", int.class);
							if (tOpenAPIMethodInt != null)
							{
								cam = (Camera) tOpenAPIMethodInt.invoke(null, i);
								cameraId = i;
								break;
							}
						}
						catch (RuntimeException e)
						{
							Log.e(TAG, "【VV】openFrontFacingCamera", e);
						}
					}
				}
			}
		}
		catch (ClassNotFoundException e)
		{
			Log.e(TAG, "【VV】openFrontFacingCamera", e);
		}
		catch (NoSuchMethodException e)
		{
			Log.e(TAG, "【VV】openFrontFacingCamera", e);
		}
		catch (NoSuchFieldException e)
		{
			Log.e(TAG, "【VV】openFrontFacingCamera", e);
		}
		catch (IllegalAccessException e)
		{
			Log.e(TAG, "【VV】openFrontFacingCamera", e);
		}
		catch (InvocationTargetException e)
		{
			Log.e(TAG, "【VV】openFrontFacingCamera", e);
		}
		catch (InstantiationException e)
		{
			Log.e(TAG, "【VV】openFrontFacingCamera", e);
		}
		catch (SecurityException e)
		{
			Log.e(TAG, "【VV】openFrontFacingCamera", e);
		}
		catch (Exception e)
		{
			Log.e(TAG, "【VV】openFrontFacingCamera", e);
		}
		return cam;
	}

	/**
	 * Works out how far the preview must turn for the current display rotation and stores it in
	 * degree. For the front camera, with orientation 270 and rotation 0, (270+0)%360 is 270, and
	 * 360-270 gives 90; the extra step offsets the front camera's mirroring. For the back camera,
	 * with orientation 90 and rotation 90, (90-90+360)%360 is 0.
	 */
	private boolean setCameraDisplayOrientation(int cameraId, Camera camera)
	{
		CameraInformation tCamInfoObj = getCameraDisplayOrientation(cameraId, camera);
		int result = 0;
		
		if (tCamInfoObj.facing == 1) //is front
        {
            int degrees = getRotation();
            int rotation = getOrientation();
            result = (rotation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        }
        else  // back-facing
        {
            int degrees = getRotation();
            int rotation = getOrientation();
            result = (rotation - degrees + 360) % 360;
        }
		Log.i(TAG, "【VV】setCameraDisplayOrientation|cameraId=" + cameraId + ",result=" + result + ",CameraInformation=" + tCamInfoObj);
		degree = result;
		setDisplayOrientation(camera, result);
		return true;
	}

	/**
	 * 摄像机参数设置
	 * 
	 * @throws RuntimeException
	 */
	private void setCameraPara() throws RuntimeException
	{
		// Locks the shared static cameraInfo while the orientation query writes to it.
		synchronized (cameraInfo)
		{
			setCameraDisplayOrientation(cameraId, camera);
		}
		// The reset must come before the three queries: each one starts from the default values,
		// and the size fallback depends on the values reset restores.
		VcSettings.reset();
		Camera.Parameters cameraPara = null;
		cameraPara = camera.getParameters();
		getSupportPreviewFormat(cameraPara);
		getSupportPreviewSizes(cameraPara);
		getSupportFrameRate(cameraPara);
		Log.d(TAG, "【VV】setParameters VcSettings begin = " + VcSettings.getVal());
		cameraPara.setPreviewSize(VcSettings.width, VcSettings.height);
		cameraPara.setPreviewFormat(VcSettings.format);
		cameraPara.setPreviewFrameRate(VcSettings.nInFPS);
		try
		{
			// If the camera rejects the combined settings, the exception is only logged and the
			// camera keeps its previous parameters.
			camera.setParameters(cameraPara);
		}
		catch (Exception e)
		{
			Log.e(TAG, "【VV】setParameters exception", e);
		}
		// Reads back the size and format the camera really uses, so the callback labels frames
		// correctly even after a rejection; the frame rate is not read back.
		cameraPara = camera.getParameters();
		Size tsize = cameraPara.getPreviewSize();
		int format = cameraPara.getPreviewFormat();

		// 更新有效的摄像头配置参数
		VcSettings.width = tsize.width;
		VcSettings.height = tsize.height;
		VcSettings.format = format;

		Log.d(TAG, "【VV】setParameters VcSettings end = " + VcSettings.getVal());
	}

	/**
	 * Calls Camera.setDisplayOrientation through reflection, and only logs any failure of that
	 * call.
	 */
	private void setDisplayOrientation(Camera camera, int degree)
	{
		Log.i(TAG, "【VV】setDisplayOrientation degree=" + degree);
		try
		{
			Method method = camera.getClass().getMethod("setDisplayOrientation", int.class);
			if (method != null)
			{
				method.invoke(camera, degree);
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "【VV】setDisplayOrientation", e);
		}
	}

	/**
	 * Splits a comma-separated list into integers. A null string gives null, and an empty string
	 * gives an empty list. A token that is not a number throws NumberFormatException, which
	 * tryMotoFrontCamera catches.
	 */
	private static ArrayList<Integer> splitInt(String str)
	{
		if (str == null)
			return null;
		StringTokenizer tokenizer = new StringTokenizer(str, ",");
		ArrayList<Integer> substrings = new ArrayList<Integer>();
		while (tokenizer.hasMoreElements())
		{
			String token = tokenizer.nextToken();
			substrings.add(Integer.parseInt(token));
		}
		return substrings;
	}

	/**
	 * 摩托罗拉前置摄像头支持
	 * 
	 * @return
	 */
	private Camera tryMotoFrontCamera()
	{
		// Opens the default camera, reads its custom parameters through reflection, and switches
		// the sensor to 1 only when the listed sensor values include 1. The camera is returned
		// even when no switch happens. On any exception the camera is released and the method
		// returns null.
		Log.d(TAG, "【VV】trySamsungFrontCamera");
		Camera cam = camera;
		try
		{
			if (cam != null)
			{
				cam.release();
			}
			cam = Camera.open();
			if (cam == null)
			{
				return null;
			}
			Method getCustomParams = cam.getClass().getMethod("getCustomParameters");
			Parameters params = (Parameters) getCustomParams.invoke(cam);
			ArrayList<Integer> values = splitInt(params.get("camera-sensor-values"));
			Method setCustomParams = cam.getClass().getMethod("setCustomParameters", params.getClass());
			if (values != null)
			{
				if (values.indexOf(1) != -1)
				{
					params.set("camera-sensor", "1");
					setCustomParams.invoke(cam, params);
				}
			}
			return cam;
		}
		catch (Exception e)
		{
			Log.d(TAG, "【VV】tryMotoFrontCamera", e);
			if (cam != null)
				cam.release();
		}
		return null;
	}

	/**
	 * 三星前置摄像头支持
	 * 
	 * @return
	 */
	private Camera trySamsungFrontCamera()
	{
		// Opens the default camera and sets its camera-id parameter to 2. On success the field
		// camera is set to the result, just as getFrontCamera does with the return value. On an
		// exception the camera is not released, and the method returns null.
		Log.d(TAG, "【VV】trySamsungFrontCamera start");
		Camera cam = camera;
		Log.d(TAG, "【VV】trySamsungFrontCamera old camera=" + camera);
		try
		{
			if (cam != null)
			{
				Log.d(TAG, "【VV】trySamsungFrontCamera old camera release");
				cam.release();
			}
			cam = Camera.open();
			if (cam == null)
			{
				Log.d(TAG, "【VV】trySamsungFrontCamera Camera.open is null");
				return null;
			}
			Parameters params = cam.getParameters();
			params.set("camera-id", 2);
			cam.setParameters(params);
			this.camera = cam;
			Log.d(TAG, "【VV】trySamsungFrontCamera succ");
			return cam;
		}
		catch (Exception e)
		{
			Log.d(TAG, "【VV】trySamsungFrontCamera", e);
		}
		Log.d(TAG, "【VV】trySamsungFrontCamera fail");
		return null;
	}

	/**
	 * 释放摄像头
	 * 
	 * @return boolean 释放摄像头设备成功与否
	 */
	public synchronized boolean closeCamera()
	{
		// The callback is cleared before preview stops and the camera is released, so no frame
		// arrives for a released camera. The method returns true even when no camera was open.
		Log.i(TAG, "【VV】closeCamera begin.");
		if (camera == null)
		{
			Log.d(TAG, "【VV】Camera not open.");
		}

		if (camera != null)
		{
			camera.setPreviewCallback(null); // 清除预览回调
			camera.stopPreview(); // 停止预览
			camera.release(); // 释放摄像机
			camera = null;
		}

		Log.i(TAG, "【VV】closeCamera end.");
		return true;
	}

	public Camera getCamera()
	{
		// May be null before openCamera, or after closeCamera or a failed switch.
		return camera;
	}

	/**
	 * Falls back to 1 when the camera count cannot be read, which turns off switching and the
	 * front-camera index search.
	 */
	public int getNumberOfCamera()
	{
		int numOfcamera = 1;
		try
		{
			Class cameraClass = Class.forName("android.hardware.Camera");
			Method tGetNumberOfCameras = cameraClass.getMethod("getNumberOfCameras");
			Object tNumberOfCamObj = tGetNumberOfCameras.invoke(null, null);
			numOfcamera = Integer.parseInt(tNumberOfCamObj.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			numOfcamera = 1;
		}
		Log.i(TAG, "【VV】getNumberOfCamera|carmera num=" + numOfcamera);
		return numOfcamera;
	}

	/**
	 * Uses the queried sensor orientation, or, while it is unknown, 270 for the front camera and
	 * 90 for the back one. With no camera open it still returns -1.
	 */
	public int getOrientation()
	{
		int ret = cameraInfo.orientation;
		if (ret == -1)
		{
			if(CUR_CAMERA == FRONT_CAMERA){// 前置
				ret = 270;
			}else if(CUR_CAMERA == BACK_CAMERA){
				ret = 90;
			}
		}
		return ret;
	}

	/**
	 * An unknown rotation counts as 0, meaning the device is held in its natural orientation.
	 */
	public int getRotation()
	{
		int ret = cameraInfo.rotation;
		if (ret == -1)
		{
			ret = 0;
		}
		return ret;
	}

	/**
	 * 打开摄像机方法
	 * 
	 * @return boolean 返回摄像头设备是否打开成功
	 */
	public synchronized boolean openCamera()
	{
		// Resets CUR_CAMERA so that a failed open leaves no stale camera type behind.
		CUR_CAMERA = 0;
		if (context == null)
		{
			Log.e(TAG, "【VV】context is null");
			return false;
		}
		// The or short-circuits, so the back camera is tried only when the front camera and its
		// vendor fallbacks all fail.
		boolean flag = getFrontCamera() || getBackCamera();
		if (flag)
		{
			Log.i(TAG, "【VV】openCamera succ");
		}
		else
		{
			Log.d(TAG, "【VV】openCamera failed");
		}
		return flag;
	}

	/**
	 * Java's % keeps the sign, so -90 stays -90. The next startCamera recomputes rotation in
	 * getCameraDisplayOrientation, which replaces this value on most paths.
	 */
	public void setRotation(int rotation)
	{
		int rot = rotation % 360;
		cameraInfo.rotation = rot;
	}

	/**
	 * 开启摄像机方法
	 * 
	 * @param holder
	 *            Surface实例
	 * @return boolean 返回是否设备成功
	 */
	public synchronized boolean startCamera(SurfaceHolder holder)
	{
		// Requires a camera opened by openCamera. A RuntimeException from setCameraPara propagates
		// to the caller instead of producing false.
		Log.i(TAG, "【VV】startCamera begin.");
		if (camera == null)
		{
			Log.e(TAG, "【VV】startCamera fail, camera is null");
			return false;
		}

		setCameraPara();
		try
		{
			// Parameters are applied even while video is paused, but then no callback or preview
			// is set, and the method still returns true.
			if (!mVideoCtrl.mPauseVideo) {
				camera.setPreviewCallback(cameraCallback);
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "【VV】startCamera error!cameraCallback=" + cameraCallback + ",holder=" + holder, e);
			return false;
		}
		Log.i(TAG, "【VV】startCamera end.CUR_CAMERA=" + CUR_CAMERA + ",NUM_CAMERA=" + NUM_CAMERA + ",cameraId=" + cameraId);
		return true;
	}

	/**
	 * 切换前后置摄像机方法
	 * 
	 * @return boolean 切换摄像头设备是否成功
	 */
	public synchronized boolean switchCamera()
	{
		// Needs at least two cameras and an open camera; otherwise the current camera is left as
		// it is.
		if (NUM_CAMERA < 2)
			return false;
		if (camera == null)
		{
			return false;
		}
		boolean bRet2 = false;
		Log.i(TAG, "【VV】switchCamera:CUR_CAMERA=" + CUR_CAMERA);
		// The current camera is closed before the other one opens. If that open fails, no camera
		// is left open, and if CUR_CAMERA was 0 the method just returns false.
		closeCamera();
		if (CUR_CAMERA == FRONT_CAMERA)
			bRet2 = getBackCamera();
		else if (CUR_CAMERA == BACK_CAMERA)
			bRet2 = getFrontCamera();
		return bRet2;
	}
}
