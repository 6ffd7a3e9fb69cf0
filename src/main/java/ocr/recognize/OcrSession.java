/*
 * Holds the shared OCR and image state, the frame size and the timing counters for one recognition
 * session. It also starts the card engine and stores the engine handle that RecognizeTask reads.
 */
package ocr.recognize;

import app.constants.SourceConstants;

import com.ym.idcard.reg.NativeOcr;
import com.ym.ocr.img.NativeImage;

import ocr.state.ImageState;
import ocr.state.OcrState;

public class OcrSession {
	
	public ImageState imageState;
	public OcrState ocrState;
	/**
	 * Frame size passed to the YUV conversion in RecognizeTask; both stay 0 until a caller sets
	 * them.
	 */
	public int width;
	public int height;
	public int passCount;
	public long elapsedMillis;
	
	public OcrSession(){
        imageState = new ImageState();
        ocrState = new OcrState();

        width = 0;
        height = 0;
        
        passCount = 0;
        elapsedMillis = 0;
	}

    /**
     * Returns true only if startBCR returns 1 and initImage then returns 1; a null nativeImage
     * also gives false.
     */
    public boolean startBcr(boolean  bIDType){
    	boolean bRet = false;
    	OcrState state = ocrState;
    	String dir = SourceConstants.SOURCE_VALUE;
    	String cfg = dir + "/ScanBcr_Mo.cfg";
    	if (((NativeOcr) state.engine).startBCR(state.engineHandles, dir.getBytes(), cfg.getBytes(), 2) == 1) {
    		// The engine writes its handle into engineHandles[0], which is copied to engineHandle
    		// for all later native calls.
    		long handle = state.engineHandle = state.engineHandles[0];
    		if (!bIDType) {
    			((NativeOcr) state.engine).SetSwitch(handle, 13, 1);
    		}
    		bRet = true;
    	}
        if(bRet){
        	NativeImage nativeImage = imageState.nativeImage;
        	bRet = nativeImage != null && nativeImage.initImage(imageState.handle, 1, 90) == 1;
        }

    	return bRet;
    }
}
