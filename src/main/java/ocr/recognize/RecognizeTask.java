/*
 * Runs one recognition pass on its own thread over a camera frame and reports through a Handler. A
 * raw YUV preview frame is only checked for card edges inside the crop rectangle and, optionally,
 * for blur. A JPEG still is always blur-checked and then run through full card recognition, and
 * its fields are copied into a RecognizeResult; the full image and a head region can be saved
 * under the given keys. Both paths load the image into the shared OcrSession state and free it
 * before the message goes out. The session's pass count and elapsed time add up across preview
 * frames and are reset on a YUV load failure, a JPEG blur failure or a successful JPEG
 * recognition.
 */
package ocr.recognize;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ym.idcard.reg.NativeOcr;
import com.ym.ocr.img.NativeImage;

import java.util.ArrayList;

import app.device.DeviceCheck;
import app.device.ResultCodes;
import ocr.result.RecognizeResult;
import ocr.state.ImageState;
import ocr.state.OcrState;

public class RecognizeTask extends Thread {

    /**
     * Receives every progress and result message that run posts from this worker thread.
     */
    public Handler callback;
    public byte[] frameData = null;
    public OcrSession session;
    /**
     * Bounds the card edges must lie within on preview frames; the JPEG path checks the full image
     * instead.
     */
    public Rect cropRect;
    public boolean isJpeg;
    /**
     * Only the YUV path reads this flag; JPEG stills are blur-checked regardless.
     */
    public boolean checkBlur = true;
    /**
     * Keys for saving the full image (front) and the region from getheadImgRect (back) after a
     * successful JPEG recognition; a null key skips that save.
     */
    public String frontKey;
    public String backKey;

    public RecognizeTask(Handler callback, byte[] frameData, OcrSession session, Rect cropRect, boolean isJpeg, boolean checkBlur, String frontKey, String backKey){
        this.callback = callback;
        this.frameData = frameData;
        this.session = session;
        this.cropRect = cropRect;
        this.isJpeg = isJpeg;
        this.checkBlur = checkBlur;

        // An empty key leaves the field null, which later skips the matching save.
        if (frontKey.length() > 0){ this.frontKey = frontKey;}
        if (backKey.length() > 0){ this.backKey = backKey;}
    }

    @Override
    public void run(){
        Message msg = callback.obtainMessage();
        // Checked before any native work: a disallowed device gets the code mapped from
        // ResultCodes.current, and no recognition runs.
        if (!DeviceCheck.isAllowed()){
            msg.what = ResultCodes.codeOf(ResultCodes.current);
        	callback.sendMessage(msg);
        	return;
        }
        RecognizeResult r = null;
        // Labeled so that a blur failure on a preview frame can jump straight to message dispatch,
        // skipping the remaining steps.
        recognize: {
            if (!isJpeg) {
                // camera preview frame (YUV)
                long startMillis = System.currentTimeMillis();
                // Converts the preview frame into a native RGB buffer using the session's frame
                // size; both branches below free this buffer right after loadImage.
                long rgb = ((NativeOcr) session.ocrState.engine).YuvToRgb(frameData, session.width, session.height, 420);
                if (session.ocrState.loadImage(rgb, session.width, session.height, 3)) {
                    NativeOcr engine = (NativeOcr) session.ocrState.engine;
                    if (engine != null) {
                        engine.FreeRgb(rgb);
                    }
                    // Counts preview frames that loaded, for the totals that are reset once a
                    // still succeeds.
                    session.passCount++;
                    boolean edgesFound = true;
                    OcrState state = session.ocrState;
                    NativeOcr edgeEngine = (NativeOcr) state.engine;
                    if (edgeEngine != null) {
                        int[] bounds = {cropRect.left, cropRect.top, cropRect.right, cropRect.bottom};
                        // Checks the card edges within the crop bounds and forwards the returned
                        // byte as message 7 with the byte as obj; only the exact value 15 counts
                        // as found, so 7 or 14 both fail.
                        byte edges = edgeEngine.CheckCardEdgeLine(state.engineHandle, state.imageHandle, bounds, 40, 30, 0, 0);
                        callback.sendMessage(callback.obtainMessage(7, Byte.valueOf(edges)));
                        if (edges != 15) {
                            edgesFound = false;
                        }
                    } else {
                        // Without an engine, the frame is handled like one whose edges were not
                        // found.
                        edgesFound = false;
                    }
                    // Adds this frame's time to the running total; 35 ms on a total of 100 gives
                    // 135.
                    session.elapsedMillis = System.currentTimeMillis() - startMillis + session.elapsedMillis;
                    int code;
                    // Missing edges give code 3, which the dispatch below sends as what 2 with the
                    // result attached.
                    if (!edgesFound) {
                        session.ocrState.freeImage();
                        r = new RecognizeResult();
                        code = 3;
                    } else {
                        Log.d("ocr_manager", "---------\u6a21\u7cca\u5224\u65ad\u5f00\u59cb--y---------");
                        if (checkBlur) {
                            // Preview frames pass 8 to the blur check; on failure the image is
                            // freed before the jump, and code 4 goes out as what 2.
                            if (session.ocrState.isBlurred(8)) {
                                Log.d("ocr_manager", "---------\u6a21\u7cca\u5224\u65ad\u5931\u8d25-x----------");
                                session.ocrState.freeImage();
                                r = new RecognizeResult();
                                r.code = 4;
                                break recognize;
                            }
                            Log.d("ocr_manager", "---------\u6a21\u7cca\u5224\u65ad\u901a\u8fc7--y---------");
                        }
                        // Edges were found and the blur check passed or was skipped, so empty
                        // message 4 goes out at once; code 6 then makes run return without a
                        // second message.
                        callback.sendEmptyMessage(4);
                        session.ocrState.freeImage();
                        r = new RecognizeResult();
                        code = 6;
                    }
                    r.code = code;
                } else {
                    NativeOcr engine = (NativeOcr) session.ocrState.engine;
                    if (engine != null) {
                        engine.FreeRgb(rgb);
                    }
                    session.ocrState.freeImage();
                    r = new RecognizeResult();
                    r.code = 3;
                    // A frame that fails to load resets the pass count and the timer.
                    session.passCount = 0;
                    session.elapsedMillis = 0L;
                }
            } else {
                ImageState image = session.imageState;
                NativeImage nativeImage = image.nativeImage;
                // Decodes the JPEG bytes into the image handle; on any failure in this path r
                // stays null and the delayed message 9 is sent.
                if (nativeImage != null && nativeImage.loadmemjpg(image.handle, frameData, frameData.length) == 1) {
                    int imageWidth = nativeImage.getImageWidth(image.handle);
                    int imageHeight = nativeImage.getImageHeight(image.handle);
                    int components = nativeImage.getImageComponent(image.handle);
                    long data = nativeImage.getImageDataEx(image.handle);
                    if (session.ocrState.loadImage(data, imageWidth, imageHeight, components)) {
                        Log.d("ocr_manager", "---------\u6a21\u7cca\u5224\u65ad\u5f00\u59cb--2---------");
                        // Stills pass 4 where preview frames pass 8; on failure r stays null and
                        // the counters reset.
                        if (session.ocrState.isBlurred(4)) {
                            Log.d("ocr_manager", "---------\u6a21\u7cca\u5224\u65ad\u5931\u8d25---2--------");
                            session.ocrState.freeImage();
                            session.passCount = 0;
                            session.elapsedMillis = 0L;
                        } else {
                            Log.d("ocr_manager", "---------\u6a21\u7cca\u5224\u65ad\u901a\u8fc7---2--------");
                            OcrState state = session.ocrState;
                            boolean recognized;
                            // On success the first result handle lands in resultHandles[0]; it
                            // becomes both the stored result and the cursor for the field walk.
                            if (((NativeOcr) state.engine).doImageBCR(state.engineHandle, state.imageHandle, state.resultHandles) == 1) {
                                state.currentField = state.resultHandle = state.resultHandles[0];
                                recognized = true;
                            } else {
                                recognized = false;
                            }
                            if (recognized) {
                                Rect rect = new Rect(0, 0, imageWidth, imageHeight);
                                // Stays -1 when there is no engine, and the save calls below still
                                // receive that value.
                                long fullImage = -1L;
                                NativeOcr dupEngine = (NativeOcr) state.engine;
                                if (dupEngine != null) {
                                    int[] bounds = {rect.left, rect.top, rect.right, rect.bottom};
                                    // Duplicates the full-size region, from 0,0 to width,height,
                                    // for the saves below, before state.imageHandle is freed at
                                    // the end.
                                    fullImage = dupEngine.DupImage(state.imageHandle, bounds);
                                }
                                r = new RecognizeResult();
                                // walk the recognized field list
                                while (state.currentField != 0L) {
                                    int fieldId = ((NativeOcr) state.engine).getFieldId(state.currentField);
                                    switch (fieldId) {
                                        case 1:
                                            // Fixed label text is stripped from the name and
                                            // address values, and a literal marker is removed from
                                            // the number.
                                            r.name = state.getFieldText().replace("\u59d3\u540d", "");
                                            break;
                                        case 3:
                                            r.number = state.getFieldText().replace("(wrong number)", "");
                                            break;
                                        case 4:
                                            r.field4 = state.getFieldText();
                                            break;
                                        case 5:
                                            r.field5 = state.getFieldText();
                                            break;
                                        case 6:
                                            r.address = state.getFieldText().replace("\u4f4f\u5740", "");
                                            break;
                                        case 7:
                                            r.field7 = state.getFieldText();
                                            break;
                                        case 9:
                                            r.field9 = state.getFieldText();
                                            break;
                                        case 11:
                                            r.field11 = state.getFieldText();
                                            break;
                                        default:
                                            break;
                                    }
                                    // Advances the cursor; when getNextField returns 0 the loop
                                    // ends.
                                    long field = state.currentField;
                                    if (field != 0L) {
                                        state.currentField = ((NativeOcr) state.engine).getNextField(field);
                                    }
                                }
                                // Code 1 marks a full recognition and is sent as what 2 with the
                                // result.
                                r.code = 1;
                                ArrayList<String> stats = new ArrayList<>();
                                stats.add(String.valueOf(session.passCount));
                                stats.add(String.valueOf(session.elapsedMillis));
                                // A successful still ends the sequence, so the counters restart
                                // for the next card.
                                session.passCount = 0;
                                session.elapsedMillis = 0L;
                                if (frontKey != null && frontKey.length() > 0) {
                                    r.frontKey = frontKey;
                                    session.ocrState.saveImage(fullImage, frontKey);
                                }
                                if (backKey != null && backKey.length() > 0) {
                                    r.backKey = backKey;
                                    OcrState headState = session.ocrState;
                                    int[] headRect = new int[4];
                                    NativeOcr headEngine = (NativeOcr) headState.engine;
                                    if (headEngine != null) {
                                        // Fills headRect from the result handle; if there is no
                                        // engine, the rect stays as allocated.
                                        headEngine.getheadImgRect(headState.resultHandle, headRect);
                                    }
                                    headState.saveImage(headState.cropImage(fullImage, headRect), r.backKey);
                                }
                                OcrState freeState = session.ocrState;
                                NativeOcr freeEngine = (NativeOcr) freeState.engine;
                                if (freeEngine != null) {
                                    // Releases the result list and zeroes each handle that pointed
                                    // into it, so the next field walk starts from 0 and not from
                                    // freed handles.
                                    freeEngine.freeBField(freeState.engineHandle, freeState.resultHandle, 0);
                                    freeState.resultHandles[0] = 0L;
                                    freeState.resultHandle = 0L;
                                    freeState.currentField = 0L;
                                }
                            }
                            // Reached whether or not recognition succeeded; a failed doImageBCR
                            // leaves r null.
                            session.ocrState.freeImage();
                        }
                    }
                }
            }
        }

        if (isJpeg) {
            if (r == null) {
                // A JPEG with no result posts message 9 after 100 ms and sends no other message.
                callback.sendEmptyMessageDelayed(9, 100);

                return;
            } else {
                msg.what = 2;
                msg.obj = r;
            }
        } else {
            if (r == null) {
                //未识别到
                msg.what = 3;
            } else if (r.code == 6) {
                // Code 6 was already signalled by empty message 4, so nothing more is sent.
                return;
            } else {
                msg.what = 2;
                msg.obj = r;
            }
        }
        callback.sendMessage(msg);
    }
}
