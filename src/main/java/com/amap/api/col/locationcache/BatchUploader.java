/*
 * Uploads one batch of location records and reports the outcome. upload keeps only the records
 * that match the first usable record, then derives the batch values from the kept records. It then
 * either reports error 2021 or sends a TrackParams request, whose decrypted JSON reply becomes a
 * TrackResponse.Result. The result goes to the listener, cast to TrackClient.ResultCallback, and
 * for a fixed set of codes the uploaded record indices are handed to the LocationStore.
 */
package com.amap.api.col.locationcache;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public final class BatchUploader {
   public TrackOption uploadConfig;
   public UploadQueue cacheStore;
   public LocationSource.LocationSourceListener listener;

   public BatchUploader(TrackOption config, UploadQueue queue, LocationSource.LocationSourceListener listener) {
      this.uploadConfig = config;
      this.cacheStore = queue;
      this.listener = listener;
   }

   /**
    * When records is null or empty, nothing is sent and no callback is made.
    */
   public final void upload(Context context, List<LocationRecord> records, LocationStore store) {
      long startTime = -1L, endTime = -1L, totalDistance = -1L;
      String tid = "";
      List<LocationRecord> validRecords = new ArrayList<LocationRecord>();

      if (records != null && records.size() > 0) {
         // keep only the records that match the first usable record
         for (LocationRecord record: records){
            // While tid is still empty, a record needs a positive startTime, and every record
            // needs a positive endTime. The first record that passes fixes the startTime, endTime,
            // tid and distance that later records must match.
            if(record != null && (record.startTime > 0 || !TextUtils.isEmpty(tid)) && record.endTime > 0L) {
               if(startTime < 0 && endTime < 0) {
                  startTime = record.startTime;
                  endTime = record.endTime;
                  tid = record.getTid();
                  totalDistance = record.distance;
               }
               // Distances match when both are zero or negative, or when they are equal. Example:
               // a first record (start 100, end 200, distance 0, tid t1) keeps (100, 200, -1, t1)
               // but drops (100, 300, 0, t1) and (100, 200, 0, t2).
               if(startTime == record.startTime && endTime == record.endTime && (totalDistance <= 0 && record.distance <= 0 || totalDistance == record.distance)){
                  String recordTid = record.getTid();
                  // Two empty tids count as the same; otherwise the tid must equal the fixed one
                  // exactly.
                  boolean sameTid = TextUtils.isEmpty(tid) && TextUtils.isEmpty(recordTid) || !TextUtils.isEmpty(tid) && tid.equals(recordTid);
                  if(sameTid){
                     validRecords.add(record);
                  }
               }
            }
         }

         // The batch values are read again from the kept records: the first positive startTime,
         // the first non-negative endTime (else 0), the first positive distance (else -1) and the
         // first non-empty tid (else empty). If no record was kept, startTime stays -1.
         startTime = -1L;
         for (Iterator iterator = validRecords.iterator(); iterator.hasNext(); ) {
            LocationRecord record = (LocationRecord) iterator.next();
            if(record != null && record.startTime > 0) {
               startTime = record.startTime;
               break;
            }
         }

         endTime = 0L;
         for (Iterator iterator = validRecords.iterator(); iterator.hasNext(); ) {
            LocationRecord record = (LocationRecord) iterator.next();
            if(record != null && record.endTime >= 0L) {
               endTime = record.endTime;
               break;
            }
         }

         totalDistance = -1L;
         for (Iterator iterator = validRecords.iterator(); iterator.hasNext();) {
            LocationRecord record = (LocationRecord) iterator.next();
            if(record != null && record.distance > 0L) {
               totalDistance = record.distance;
               break;
            }
         }

         tid = "";
         for (Iterator iterator = validRecords.iterator(); iterator.hasNext();) {
            LocationRecord record = (LocationRecord) iterator.next();
            if(record != null && !TextUtils.isEmpty(record.getTid())) {
               tid = record.getTid();
               break;
            }
         }

         // A negative startTime means no record passed the filter, so the callback gets code 2021
         // and no request is sent. confirmState tells whether the derived times equal those in
         // uploadConfig.
         if (startTime < 0L) {
            TrackOption config = uploadConfig;
            int errCode = 2021;
            boolean confirmState = config.startTime == startTime && config.endTime == endTime;
            String errorMsg = "创建terminal非法 ";
            ((TrackClient.ResultCallback)listener).onResult(confirmState, errCode, errorMsg);
         } else {
            int errcode;
            String errinfo;
            // The constructor takes endTime before startTime.
            TrackRequest params = new TrackParams(endTime, startTime, totalDistance, tid, validRecords);
            int flag = uploadConfig.type;
            TrackResponse.Result response = null;
            // Without a connection, no request is made and the result carries code 3002.
            if (NetworkUtil.isConnected(context)) {
               params.type = flag;
               params.context = context;
               errinfo = "";

               try {
                  NetworkCore.ensureInit();
                  // The reply body goes through CipherUtil.decrypt with the TrackKeys key and iv,
                  // then through IvGenerator.unpack. A decryption failure falls back to an empty
                  // byte array.
                  byte[] bytes = HttpRequester.request(params, androidx.appcompat.widget.m_2.y(flag)).body;
                  if (bytes != null) {
                     byte[] decrypted;

                     try {
                        byte[] key = TrackKeys.getKey(context);
                        decrypted = IvGenerator.unpack(CipherUtil.decrypt(key, bytes, TrackKeys.iv));
                     } catch (Throwable th) {
                        th.toString();
                        decrypted = new byte[0];
                     }
                     errinfo = IvGenerator.bytesToString(decrypted);
                  } else {
                     // A null body yields code 3004, which the check below keeps.
                     response = new TrackResponse.Result(3004, "请求参数为空", "请求参数为空");
                  }
               } catch (Exception e) {
                  // Any request exception leaves errinfo empty, so the result becomes 3003.
                  e.toString();
                  errinfo = "";
               }

               // a response is already set when the request parameters were empty
               if (response == null) {
                  if (TextUtils.isEmpty(errinfo)) {
                     response = new TrackResponse.Result(3003, "网络请求失败", "网络请求失败", "");
                  } else {
                     try {
                        JSONObject jsonObject = new JSONObject(errinfo);
                        // Missing fields take defaults, so {"errcode":10000,"data":"x"} gives code
                        // 10000 with the default message and detail and data x. Text that is not
                        // JSON gives 3003.
                        errcode = jsonObject.optInt("errcode", 3003);
                        String errmsg = jsonObject.optString("errmsg", "网络请求失败");
                        String errdetail = jsonObject.optString("errdetail", "网络请求失败");
                        String data = jsonObject.optString("data", "");
                        response = new TrackResponse.Result(errcode, errmsg, errdetail, data);
                     } catch (Throwable th) {
                        response = new TrackResponse.Result(3003, "网络请求失败", "网络请求失败", "");
                     }
                  }
               }
            }else {
               response = new TrackResponse.Result(3002, "网络未连接", "网络未连接");
            }

            UploadResult httpResponse = new UploadResult(response);
            if(listener != null) {
               TrackOption config = uploadConfig;
               boolean confirmState = config.startTime == startTime && config.endTime == endTime;
               int code = httpResponse.code;
               // The message is built from the derived endTime, startTime and distance, in that
               // order.
               String errorMsg = httpResponse.buildMessage(endTime, startTime, totalDistance);
               ((TrackClient.ResultCallback)listener).onResult(confirmState, code, errorMsg);
            }
            errcode = httpResponse.code;
            Set uploadedIndices;
            // Only these six codes pass the kept records to UploadResult.collectUploaded. Any
            // other code produces an empty set, so the store is still called.
            if(10000 == errcode || 20101 == errcode || 20100 == errcode || errcode == 20010 || errcode == 20050 || errcode == 20051) {
               uploadedIndices = UploadResult.collectUploaded(validRecords);
            } else {
               uploadedIndices = new HashSet<Integer>();
            }

            if(store == null) {
               return;
            }

            store.onUploaded(uploadedIndices);
         }
      }
   }
}
