/*
 * Base GLES 2.0 filter that draws a textured quad with a program compiled from the shader sources
 * given to the constructor. init() needs a current GL context: it builds the program, looks up the
 * attribute and uniform locations, calls the subclass hook, and builds the border program.
 * onDraw(int) draws once per registered TextureMapping, rebuilding the vertex and texture buffers
 * each time, or once with the default full-screen quad. Each pass binds the program, runs the
 * queued uniform tasks, binds the texture to unit 0, uploads the transform matrices, lets the
 * subclass add state, draws, runs the after-draw tasks, and may then draw a white border.
 */
package com.pridatia.camera.photoeditor.beauty.Filter;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.pridatia.camera.photoeditor.beauty.constant.GLEtc;
import com.pridatia.camera.photoeditor.beauty.utils.BufferUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public abstract class AbsOpenGLImageFilter implements RenderFilterInf{

    public static final String TAG = "OPGL2.0_TAG";
    
	/**
	 * A private copy of the shared constant, so editing this array cannot change the constant for
	 * other filters.
	 */
	private final float TEXTURE_COORDINATE[] = Arrays.copyOf(
			TextureRotationUtil.TEXTURE_NO_ROTATION, TextureRotationUtil.TEXTURE_NO_ROTATION.length);
	/**
	 * Positions are multiplied by uMVPMatrix and texture coordinates by uSTMatrix. onDraw always
	 * sets uSTMatrix to identity, so the coordinates pass through unchanged.
	 */
	public static final String NO_FILTER_VERTEX_SHADER = "attribute vec4 position;\n"
			+ "attribute vec4 inputTextureCoordinate;\n" + " \n" +

			"varying vec2 textureCoordinate;\n" + "uniform mat4 uMVPMatrix;\n" + "uniform mat4 uSTMatrix;\n" + " \n" +

			"void main()\n" + "{\n" + "    gl_Position = uMVPMatrix* position;\n"
			+ "    textureCoordinate =(uSTMatrix*inputTextureCoordinate).xy;\n" + "}";

	public static final String NO_FILTER_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" + " \n"
			+ "uniform sampler2D inputImageTexture;\n" + " \n" + "void main()\n" + "{\n"
			+ "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" + "}";
	
	
	public static final String BOARDER_VERTEX_SHADER =
			               "attribute vec4 position;\n"+
			               " \n"+
		                   "uniform mat4 uMVPMatrix;\n" +
			               " \n"+
			               "void main()\n"+
	                                   "{\n"+
			                       "    gl_Position = uMVPMatrix* position;\n"+
			                                "}";
	
	public static final String BOARDER_FRAGMENT_SHADER =
			             "void main()\n"+
	                 "{\n"+
			     "     gl_FragColor = vec4(1.0,1.0,1.0,1.0);\n"+
	                 "}";

	private String mVertexShader;
	private String mFragmentShader;

	/**
	 * Stays 0 until init() runs; onDraw binds it without checking.
	 */
	private int mProgram;

	private int mInputTextureCoordinateLoation;
	private int mPositionLocation;
	private int mInputTextureLocation;
	private int mPositionMatrixLocation;
	private int mTextureMatrixLocation;
	
	private FloatBuffer mVertexBuffer;
	private FloatBuffer mTextureCoordinateBuffer;
	private float mTranslateY;
	private FloatBuffer mBoarderBuffer;
	private boolean mIsBoarderEnable;
	private float mRotationAxisZ;

	/**
	 * Set only after onInited() has returned, so it stays false while subclass setup is still
	 * running.
	 */
	private boolean isInied = false;
	
	/**
	 * Has its own line-drawing program, compiled in init() and deleted in destroy() together with
	 * this filter's program.
	 */
	private BoarderFilter mBoarderRender = new BoarderFilter();

	//顶点坐标

	private final float VERTEXT[] = { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f };

	public AbsOpenGLImageFilter(String vertextShader, String fragmentShader) {
		mVertexShader = vertextShader;
		mFragmentShader = fragmentShader;
		initBuffers(VERTEXT, TEXTURE_COORDINATE);
	}
	
	
	private void initBuffers(float [] vertexts,float [] textureCoordinate){
		if (mVertexBuffer!=null) {
			mVertexBuffer.clear();
		}
		// The buffers are direct and in native byte order because GL reads client-side arrays from
		// native memory. After put() the position sits at the end, and onDraw rewinds it to 0
		// before handing the buffer to GL.
		mVertexBuffer = ByteBuffer.allocateDirect(vertexts.length * BufferUtils.FLOAT_SIZE_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mVertexBuffer.put(vertexts).position();
		
		if (mTextureCoordinateBuffer!=null) {
			mTextureCoordinateBuffer.clear();
		}
		mTextureCoordinateBuffer = ByteBuffer.allocateDirect(textureCoordinate.length * BufferUtils.FLOAT_SIZE_BYTES)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		mTextureCoordinateBuffer.put(textureCoordinate).position();
	}
	
	/**
	 * 编译着色器程序并获取各句柄
	 */
	@Override
	public void init() {
		mProgram = OpenGLUtils.buildProgram(mVertexShader, mFragmentShader);

		// glGetAttribLocation and glGetUniformLocation return -1 for names the shaders do not
		// declare. GL then ignores calls made with that location.
		mInputTextureCoordinateLoation = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");

		mPositionLocation = GLES20.glGetAttribLocation(mProgram, "position");

		mInputTextureLocation = GLES20.glGetUniformLocation(mProgram, "inputImageTexture");

		mPositionMatrixLocation = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");

		mTextureMatrixLocation = GLES20.glGetUniformLocation(mProgram, "uSTMatrix");

		// Runs after the locations are known, so a subclass can look up its own uniforms through
		// getProgram().
		onInited();
                isInied = true;
                initBoarderProgram();
	}
	
        
       private void initBoarderProgram(){
    	   mBoarderRender.init();
       }

	@Override
	public boolean isInited(){
		return isInied;
	}
	
	
	private int mSourceTexture = -1;
	/**
	 * 获取输入源纹理
	 */
	@Override
	public int getSourceTexture(){
		return mSourceTexture ;
	}
	
	/**
	 * 设置源纹理，即在哪个纹理进行滤镜化，对于单次滤镜不用设置，
	 */
	@Override
	public void setSourceTexture(int sourceTexture){
		mSourceTexture = sourceTexture;
	}

	/**
	 * 用给定的顶点和纹理坐标画上此刻滤镜效果
	 */
	@Override
	public void onDraw(final int cameraTexture, final FloatBuffer vertexBuffer, final FloatBuffer textureBuffer) {
		// The program is bound first so that the queued glUniform calls below write to this
		// program and not to whichever one was bound last.
		GLES20.glUseProgram(mProgram);

		// Tasks may be added from other threads under the same lock. Each task runs exactly once,
		// in the order it was added, during the next draw.
		synchronized (mTaskRunOnDraw) {
			while (!mTaskRunOnDraw.isEmpty()) {
				mTaskRunOnDraw.poll().run();
			}
		}
		vertexBuffer.position(0);
		// Two floats per vertex, tightly packed (stride 0). The texture coordinates below use the
		// same layout.
		GLES20.glVertexAttribPointer(mPositionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GLES20.glEnableVertexAttribArray(mPositionLocation);

		textureBuffer.position(0);
		GLES20.glVertexAttribPointer(mInputTextureCoordinateLoation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		GLES20.glEnableVertexAttribArray(mInputTextureCoordinateLoation);

		// The texture is bound to unit 0 and the sampler uniform is pointed at unit 0 to match.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cameraTexture);
		GLES20.glUniform1i(mInputTextureLocation, 0);
		
		// The frame matrix is reset each pass because buildTranslateMatrix multiplies into it.
		// Without the reset, translation and rotation would pile up from frame to frame.
		Matrix.setIdentityM(mMatrixFrame, 0);
		buildTranslateMatrix();
		GLES20.glUniformMatrix4fv(mPositionMatrixLocation, 1, false, mMatrixFrame, 0);
		
		Matrix.setIdentityM(mMatrixTexture, 0);
                GLES20.glUniformMatrix4fv(mTextureMatrixLocation, 1, false, mMatrixTexture, 0);
                
		// Subclass hook that runs after the standard uniforms are set and just before the draw
		// call.
		onPreDrawArray();
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, VERTEXT.length / 2);
		GLES20.glDisableVertexAttribArray(mPositionLocation);
		GLES20.glDisableVertexAttribArray(mInputTextureCoordinateLoation);
		
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, GLEtc.NO_TEXTURE);
		
		
                synchronized (mTaskRunAfterDraw) {
                        while (!mTaskRunAfterDraw.isEmpty()) {
                                mTaskRunAfterDraw.poll().run();
                        }
                }
                
                //此行之后代码只绘制边框
                if (mIsBoarderEnable && mBoarderRender!=null&&mBoarderBuffer!=null) {
	                // The border uses its own program with no MVP matrix, so mBoarderBuffer holds
	                // clip-space coordinates. The texture buffer is passed along but BoarderFilter
	                // does not read it.
	                mBoarderRender.onDraw(cameraTexture, mBoarderBuffer,textureBuffer);
                }
	}

	public int getProgram() {
		return mProgram;
	}

	@Override
	public abstract void onInited();

	public abstract void onPreDrawArray();

	@Override
	public void onViewChange(int viewWidth, int viewHeight) {
	};

	@Override
	public void onTextureSizeChange(int frameWidth, int frameHeight) {

	}

	/**
	 * 删除着色器程序
	 */
	@Override
	public void destroy() {
		// The border renderer's program, built by init() too, goes with it.
		GLES20.glDeleteProgram(mProgram);
		mBoarderRender.destroy();
		Log.e("destroy", "abs filter destroied");
	}

	/**
	 * Both queues are FIFO and each is guarded by synchronizing on the queue itself.
	 */
	private Queue<Runnable> mTaskRunAfterDraw = new LinkedList<Runnable>();

	private Queue<Runnable> mTaskRunOnDraw = new LinkedList<Runnable>();

	public void addTaskRunOnDraw(final Runnable runnable) {
		synchronized (mTaskRunOnDraw) {
			mTaskRunOnDraw.add(runnable);
		}
	}

	public void addTaskRunAfterDraw(final Runnable runnable) {
		synchronized (mTaskRunAfterDraw) {
			mTaskRunAfterDraw.add(runnable);
		}
	}
	

	/**
	 * The upload is deferred until the next onDraw, after glUseProgram. The location should
	 * therefore come from this filter's program, for example one looked up in onInited.
	 */
	public void setFloat(final int location, final float floatValue) {
		addTaskRunOnDraw(new Runnable() {
			@Override
			public void run() {
				GLES20.glUniform1f(location, floatValue);
			}
		});
	}

	public void setFloatVec2(final int location, final float[] arrayValue) {
		addTaskRunOnDraw(new Runnable() {

			@Override
			public void run() {

				// FloatBuffer.wrap shares the array instead of copying it, so the values uploaded
				// are whatever the array holds when the task runs, not when the setter was called.
				GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
			}
		});
	}

	public void setFloatVec3(final int location, final float[] arrayValue) {
		addTaskRunOnDraw(new Runnable() {
			@Override
			public void run() {
				GLES20.glUniform3fv(location, 1, FloatBuffer.wrap(arrayValue));
			}
		});
	}

	public void setFloatVec4(final int location, final float[] arrayValue) {
		addTaskRunOnDraw(new Runnable() {
			@Override
			public void run() {
				GLES20.glUniform4fv(location, 1, FloatBuffer.wrap(arrayValue));
			}
		});
	}

	public void setFloatArray(final int location, final float[] arrayValue) {
		addTaskRunOnDraw(new Runnable() {

			@Override
			public void run() {
				// The count is the array length, which suits a float[] uniform array of exactly
				// that size.
				GLES20.glUniform1fv(location, arrayValue.length, FloatBuffer.wrap(arrayValue));
			}
		});
	}

	public void setPoint(final int location, final PointF point) {
		addTaskRunOnDraw(new Runnable() {
			@Override
			public void run() {
				float[] vec2 = new float[2];
				vec2[0] = point.x;
				// The point's fields are read when the task runs, so changes made to the PointF
				// before the next draw are the ones that get used.
				vec2[1] = point.y;
				GLES20.glUniform2fv(location, 1, vec2, 0);
			}
		});
	}

	public void setUniformMatrix3f(final int location, final float[] matrix) {
		addTaskRunOnDraw(new Runnable() {
			@Override
			public void run() {
				// transpose is false, so the matrix array must be in column-major order, as
				// android.opengl.Matrix produces.
				GLES20.glUniformMatrix3fv(location, 1, false, matrix, 0);
			}
		});
	}

	public void setUniformMatrix4f(final int location, final float[] matrix) {
		addTaskRunOnDraw(new Runnable() {
			@Override
			public void run() {
				GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
			}
		});
	}

	private float mRotation = 0;
	private float mRotationAxisX;
	private float mRotationAxisY;

	public float getRotation(){
		return mRotation;
	}
	
	/**
	 * Angle in degrees around the -Z axis, applied by buildTranslateMatrix on every draw unless a
	 * custom matrix is set.
	 */
	public void setRoatation(float rotation) {
		mRotation = rotation;
	}

	/**
	 * 在指定的源纹理画上此刻滤镜效果
	 */
	@Override
	public void onDraw(int cameraTexture) {
		// 有纹理映射时逐个绘制
		if (!mTextureMappings.isEmpty()) {
			for (TextureMapping mapping : mTextureMappings) {
				// Each mapping reallocates both buffers, so after the loop mVertexBuffer and
				// mTextureCoordinateBuffer hold the last mapping's data, not the default quad.
				initBuffers(mapping.getVertex(), mapping.getTextureCoordinate());
				onDraw(cameraTexture, mVertexBuffer, mTextureCoordinateBuffer);
			}
		}else{
			onDraw(cameraTexture, mVertexBuffer, mTextureCoordinateBuffer);
		}
	}
	
	private List<TextureMapping> mTextureMappings = new ArrayList<TextureMapping>();
	@Override
	public void addVertextAndTextureCoordinate(TextureMapping mapping){
		mTextureMappings.add(mapping);
	}
	
	private void swapArrayIndexValue(float [] array,int x,int y){
		float temp;
		temp = array[x];
		array[x] = array[y];
		array[y] = temp;
	}
	
	public void addVertextAndTextureCoordinate(List<TextureMapping> mappings){
		this.mTextureMappings.addAll(mappings);
	}
	
	public float range(int percentage, float start, float end) {
		// Linear interpolation from a percentage: percentage 25, start 0.2, end 1.0 gives 0.8 * 25
		// / 100 + 0.2 = 0.4.
		return (end - start) * percentage / 100.0f + start;
	}
	/**
	 * 存储视频帧变换矩阵
	 */
	private float[] mMatrixFrame = new float[16];
	
	/**
	 * 和视频帧坐标对应的纹理变换矩阵
	 */
	private float[] mMatrixTexture = new float[16];
	private float mTranslateX;
	private float mTranslateZ;
	
    public void setTranslate(float tx,float ty,float tz)
    {
        mTranslateX=tx;
        mTranslateY=ty;
        mTranslateZ=tz;
    }
    /**
     * When non-null, this replaces the translate/rotate matrix entirely. The array is held by
     * reference, so later writes by the caller affect later frames.
     */
    private float[] mCustomMatrix;
    /**
     * 更新滤镜矩阵
     */
    
    public void buildTranslateMatrix()
    {
        if (mCustomMatrix != null) {
            // Cloned so that mMatrixFrame does not point at the caller's array; otherwise the
            // setIdentityM call in the next onDraw would overwrite the custom matrix.
            mMatrixFrame= mCustomMatrix.clone();
        }else{
            float[] matrix=new float[16];
            Matrix.setIdentityM(matrix, 0);
            //平移
            Matrix.translateM(matrix,0,mTranslateX,mTranslateY,mTranslateZ);
            //旋转
            float[] rotate=new float[16];
            Matrix.setRotateM(rotate, 0, mRotation, 0, 0, -1);
            // The result is T * R, so each vertex is rotated first and then translated. The clone
            // is there because multiplyMM's result must not overlap its inputs.
            Matrix.multiplyMM(matrix, 0, matrix.clone(), 0, rotate, 0);
            //与帧矩阵相乘
            Matrix.multiplyMM(mMatrixFrame, 0, mMatrixFrame.clone(), 0, matrix, 0);
        }
    }
    public void setTransformMatrix(float[] matrix)
    {
        this.mCustomMatrix=matrix;
    }
    
    /**
     * 获取顶点索引句柄
     */
    public int getPositionHandle(){return mPositionLocation;}

    @Override
    public void setSpecIntensity(float intensity) {

    }

    @Override
    public void setMirrorVertical(boolean nFlip) {

    }

    public void setLomo(boolean nFlag) {

    }

    @Override
    public void setDeviceOrientation(int orientation) {

    }

	@Override
	public void setBoarder(float[] boarder) {
	       // Vertex count is floats / 2, and the points are drawn as GL_LINES. For example, 8
	       // floats give 4 points, which give 2 segments.
	       mBoarderRender.setVertexCount(boarder.length/2);
	       mBoarderBuffer =ByteBuffer.allocateDirect(boarder.length * BufferUtils.FLOAT_SIZE_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mBoarderBuffer.put(boarder).position();
	}

	@Override
	public void setBoarderEnable(boolean isBoarderEnable) {
		mIsBoarderEnable = isBoarderEnable;
	}

	public void clearTextureMappings(){
		mTextureMappings.clear();
	}
	
}
