/*
 * Static helpers with no shared state of their own. They post work to the main looper, copy public
 * fields by reflection, convert JSON with Gson, check installed packages and decrypt DES strings
 * with a byte-swapped key. They also provide list, range and coroutine-interception helpers, close
 * with suppression, file request bodies, push registration and recursive deletion. Several public
 * methods are plain aliases of others. registerPush is the only method that writes shared state,
 * and it writes into the PushClient singleton.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import app.cardcheck.BankCardUtil;
import app.log.AppInfoUtil;
import app.log.McsLog;
import app.order.callback.PushCallback;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import coroutine.ExecutionContext;
import coroutine.Interceptor;
import coroutine.Resumable;
import coroutineimpl.ContinuationBase;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import lists.ImmutableEmptyList;
import nullcheck.NullCheck;
import platform.PlatformSupport;
import progression.IntSpan;
import progression.IntStepRange;
import push.PushClient;
import result.FailureResult;
import statistic.StatisticMessage;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class MainThread {
    public static void runOnMainThread(Runnable runnable){
        // Each call makes a new Handler on the main looper and only queues the runnable. It runs
        // later, even when the caller is already on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /** Same as {@link #runOnMainThread(Runnable)}. */
    public static void post(Runnable runnable) {
        runOnMainThread(runnable);
    }

    /** Same as {@link #runOnMainThread(Runnable)}. */
    public static void runOnUi(Runnable runnable) {
        runOnMainThread(runnable);
    }

    /** Same as {@link #isPackageInstalled(Context, String)}. */
    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    /** The object as JSON, see {@link #toJson(Object)}. */
    public static String serialize(Object obj) {
        return toJson(obj);
    }

    /** The object as JSON for debug output, see {@link #toJson(Object)}. */
    public static String describe(Object obj) {
        return toJson(obj);
    }

    /** The file as an image/jpeg body, see {@link #createJpegBody(File)}. */
    public static RequestBody toRequestBody(File file) {
        return createJpegBody(file);
    }

    /** Same as {@link #copyFields(Object, Object)}: nothing is copied when the classes differ. */
    public static <T> void copyProperties(T source, T target) {
        copyFields(source, target);
    }


    /**
     * 拷贝 public 属性 (需要对象只定义public属性)
     */
    public static <T> void copyFields(T source, T target) {
        // Nothing is copied when source is null or the runtime classes differ. A non-null source
        // with a null target throws NullPointerException at getClass.
        if (source == null
                || source.getClass() != target.getClass()) {
            return;
        }
        // getFields returns only public fields, inherited ones included, so private and protected
        // state is never copied.
        Field[] fields = source.getClass().getFields();
        try {
            for (Field field : fields) {
                // Final fields are skipped because Field.set on them throws
                // IllegalAccessException.
                if (Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                Object sourceVal = field.get(source);
                field.set(target, sourceVal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 时间格式化
     * date 待格式化的date对象
     * pattern 格式化类型
     */
    public static String formatDate(Date date, String pattern){
        // A new formatter is built on every call with the default locale, and an invalid pattern
        // throws IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * 判断一个应用是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null context or empty name gives false without querying the package manager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 lists every installed package, and names are compared one by one with
        // equalsNullSafe.
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        if(packageInfoList != null){
            for (PackageInfo packageInfo : packageInfoList){
                if (BankCardUtil.equalsNullSafe(packageInfo.packageName, packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String toJson(Object obj){
        Gson gson = new Gson();
        String json;
        // A null object is written as JsonNull, giving the text null. Otherwise the runtime class
        // is used, so subclass fields are included.
        if (obj == null) {
            StringWriter writer = new StringWriter();
            try {
                gson.toJson(JsonNull.INSTANCE, gson.newJsonWriter(writer));
            } catch (IOException e) {
                // The IOException from the in-memory writer is rethrown as Gson's unchecked
                // JsonIOException.
                throw new JsonIOException(e);
            }
            json = writer.toString();
        } else {
            Class<?> clazz = obj.getClass();
            StringWriter writer = new StringWriter();
            try {
                gson.toJson(obj, clazz, gson.newJsonWriter(writer));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            json = writer.toString();
        }
        return json;
    }

    public static <T> T fromJson(String json, Class<T> clazz){
        Gson gson = new Gson();
        // Gson returns null for null input; malformed text throws JsonSyntaxException.
        return gson.fromJson(json, clazz);
    }

    /**
     * 将字节两两交换，得到 DES 密钥字符串
     */
    public static String getDesKeyString() {
        // Swaps each adjacent byte pair of the encoded text. For example, bytes abcd become badc
        // and abc becomes bac.
        byte[] value;
        try {
            value = "com.nearme.mcs".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            value = new byte[0];
        }

        // The length is rounded down to even so that i + 1 stays in bounds. With 5 bytes the loop
        // swaps (0,1) and (2,3) and leaves byte 4 in place.
        int length = value.length % 2 == 0 ? value.length : value.length - 1;
        for (int i = 0; i < length; i += 2) {
            byte b = value[i];
            value[i] = value[i + 1];
            value[i + 1] = b;
        }
        return new String(value, Charset.forName("UTF-8"));

    }

    /**
     * 作用: 判断是否支持通过MCS进行统计
     * 返回: true表示支持MCS统计 否则为false
     */
    public static boolean isMcsSupported(Context context) {
        String mcsPackageName = PushClient.Holder.INSTANCE.getMcsPackageName();
        // Both checks must pass: the package must be installed and its version code must be at
        // least 1017.
        return AppInfoUtil.isInstalled(context, mcsPackageName)
                && AppInfoUtil.getVersionCode(context, mcsPackageName) >= 1017;
    }

    private static final String DES = "DES";
    /**
     * 功能: DES 解密
     * 入参:
     * sourceStr 需解密的字符串
     * 返回值:
     * 解密后的字符串，失败时为空串
     */
    public static String desDecrypt(String sourceStr) {
        try {
            // Null or empty input skips decryption. Any exception is logged and also yields an
            // empty string, so callers cannot tell failure from empty plaintext.
            if (!TextUtils.isEmpty(sourceStr)) {
                String desKeyString = getDesKeyString();
                Cipher cipher = Cipher.getInstance(DES);
                // The key bytes are the Base64 decode of the swapped string. DESKeySpec needs at
                // least 8 of them and throws otherwise, which lands in the catch.
                DESKeySpec keySpec = new DESKeySpec(Base64.decode(desKeyString, Base64.DEFAULT));
                SecretKey key = SecretKeyFactory.getInstance(DES).generateSecret(keySpec);
                cipher.init(Cipher.DECRYPT_MODE, key);
                // The ciphertext arrives Base64 encoded. Cipher.getInstance with plain "DES" uses
                // the provider's default mode and padding.
                byte[] result = cipher.doFinal(Base64.decode(sourceStr, Base64.DEFAULT));
                // Plaintext is decoded with the platform default charset and trimmed of
                // surrounding whitespace.
                return new String(result, Charset.defaultCharset()).trim();
            }
        } catch (Exception e) {
            McsLog.logError("desDecrypt-" + e.getMessage());
        }
        return "";
    }

    public static final IntStepRange newIntProgression(int a, int b) {
        // 从 a 到 b、步长为 -1 的递减序列
        return new IntStepRange(a, b, -1);
    }

    // 保持原序列方向，使用新的步长
    public static final IntStepRange withStep(IntStepRange $this$step, int step) {
        NullCheck.checkParam($this$step, "$this$step");
        int stepInt = step;
        // Only the magnitude comes from the argument, and the sign follows the existing step. A
        // range with step -1 given step 3 becomes step -3.
        if (stepInt <= 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + stepInt + ".");
        }
        int start = $this$step.start;
        int end = $this$step.end;
        int stepStep = $this$step.step > 0 ? step : -step;
        return new IntStepRange(start, end, stepStep);
    }

    public static final <T> List<T> normalizeList(List<? extends T> $this$normalizeList) {
        // An empty list becomes the shared ImmutableEmptyList and a single element becomes a
        // singleton list. Larger lists are returned as the same object, not copied, so later
        // changes to it still reach callers.
        int size = $this$normalizeList.size();
        if (size != 0) {
            if (size == 1) {
                T singleVariable = $this$normalizeList.get(0);
                return singletonListOf(singleVariable);
            }
        } else {
            return (List<T>) ImmutableEmptyList.INSTANCE;
        }
        return (List<T>) $this$normalizeList;
    }

    public static final <T> List<T> singletonListOf(T element) {
        List<T> singletonVariable = Collections.singletonList(element);
        NullCheck.checkResult(singletonVariable, "java.util.Collections.singletonList(element)");
        return singletonVariable;
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static final <T> List<T> listOfNotNull(T... elements) {
        // Nulls are dropped and order is kept. The result is always a new mutable ArrayList, empty
        // when every element is null.
        ArrayList<T> arrayList = new ArrayList<>(); // 只用于去空对象
        // 做个去空对象入队操作
        for (T item : elements) {
            if (item != null) {
                arrayList.add(item);
            }
        }
        return arrayList;
    }

    // 返回缓存的拦截结果，必要时通过上下文中的拦截器生成
    public static final <T> Resumable<T> intercepted(Resumable<? super T> $this$intercepted) {
        NullCheck.checkParam($this$intercepted, "$this$intercepted");
        // Anything that is not a ContinuationBase is returned unchanged.
        ContinuationBase continuationImpl = !($this$intercepted instanceof ContinuationBase) ? null : (ContinuationBase) $this$intercepted;
        if (continuationImpl != null) {
            $this$intercepted = continuationImpl.intercepted;
            // The first call asks the context's Interceptor and caches its result in the
            // intercepted field, and later calls return the cache.
            if ($this$intercepted == null) {
                ExecutionContext context = continuationImpl.context;
                NullCheck.checkValue(context);
                Interceptor continuation = context.get(Interceptor.Key.INSTANCE);
                // The assignment sits inside the condition. With no interceptor, or a null result,
                // the continuation caches itself.
                if (continuation == null || ($this$intercepted = continuation.intercept(continuationImpl)) == null) {
                    $this$intercepted = continuationImpl;
                }
                continuationImpl.intercepted = (Resumable<Object>) $this$intercepted;
            }
        }
        return (Resumable<T>) $this$intercepted;
    }

    public static final void closeFinally(Closeable $this$closeFinally, Throwable cause) throws IOException {
        if ($this$closeFinally != null) {
            // Without a cause, a close failure propagates to the caller. With a cause, it is
            // attached as suppressed and swallowed, so the original exception stays primary.
            if (cause == null) {
                $this$closeFinally.close();
            } else {
                try {
                    $this$closeFinally.close();
                } catch (Throwable e) {
                    addSuppressed(cause, e);
                }
            }
        }
    }

    public static final void addSuppressed(Throwable $this$addSuppressed, Throwable exception) {
        NullCheck.checkParam($this$addSuppressed, "$this$addSuppressed");
        NullCheck.checkParam(exception, "exception");
        // Self-suppression is skipped because Throwable.addSuppressed throws
        // IllegalArgumentException when given itself.
        if ($this$addSuppressed != exception) {
            PlatformSupport platform = PlatformSupport.CURRENT;
            platform.addSuppressed($this$addSuppressed, exception);
        }
    }

    public static final IntSpan reverseRange(int from, int to) {
        // The exclusive bound becomes inclusive, so (0, 5) gives IntSpan(0, 4). When to is
        // Integer.MIN_VALUE, to - 1 would wrap, so EMPTY is returned instead.
        return to <= Integer.MIN_VALUE ? IntSpan.EMPTY : new IntSpan(from, to - 1);
    }

    public final static Object failure(Throwable exception) {
        NullCheck.checkParam(exception, "exception");
        // The exception is wrapped in a FailureResult and handed back as a plain Object.
        return new FailureResult(exception);
    }

    public static final int positiveMod(int $this$positiveMod, int b) {
        // Java's % keeps the dividend's sign, so a negative remainder is shifted by b. With -7 and
        // 3, -7 % 3 = -1 and the result is 2. A b of 0 throws ArithmeticException.
        int mod = $this$positiveMod % b;
        return mod >= 0 ? mod : mod + b;
    }

    // 基本类型转换为对应的包装类型
    @SuppressWarnings("unchecked")
    public static <T> Class<T> boxedClass(Class<T> type) {
        // Each primitive class maps to its wrapper, void included. Any other class, including
        // wrappers, is returned unchanged.
        if (type == int.class) {
            return (Class<T>) Integer.class;
        } else if (type == float.class) {
            return (Class<T>) Float.class;
        } else if (type == byte.class) {
            return (Class<T>) Byte.class;
        } else if (type == double.class) {
            return (Class<T>) Double.class;
        } else if (type == long.class) {
            return (Class<T>) Long.class;
        } else if (type == char.class) {
            return (Class<T>) Character.class;
        } else if (type == boolean.class) {
            return (Class<T>) Boolean.class;
        } else if (type == short.class) {
            return (Class<T>) Short.class;
        } else if (type == void.class) {
            return (Class<T>) Void.class;
        } else {
            return type;
        }
    }

    public static final RequestBody createJpegBody(File file) {
        // The body is always labeled image/jpeg whatever the file holds.
        return RequestBody.create(file, MediaType.get("image/jpeg"));
    }

    public static void registerPush(Context context, String token, String alias, PushCallback cb) {
        PushClient pushClient = PushClient.Holder.INSTANCE;
        if (context != null) {
            // One "push_register" message is built, so the list below always has size 1 and the
            // send depends on isMcsSupported alone.
            StatisticMessage message = new StatisticMessage(context.getPackageName(), "push_register", null);
            LinkedList<StatisticMessage> messages = new LinkedList<>();
            messages.add(message);
            LinkedList<StatisticMessage> statisticMessages = new LinkedList<>();
            statisticMessages.addAll(messages);
            McsLog.logDebug("isSupportStatisticByMcs:" + isMcsSupported(context) + ",list size:" + statisticMessages.size());
            if (statisticMessages.size() > 0 && isMcsSupported(context)) {
                try {
                    // Sends the serialized messages to the MCS package's service with type 12291.
                    // A failure is only logged and registration continues.
                    Intent intent = new Intent();
                    intent.setAction(pushClient.getServiceAction());
                    intent.setPackage(pushClient.getMcsPackageName());
                    intent.putExtra("appPackage", context.getPackageName());
                    intent.putExtra("type", 12291);
                    intent.putExtra("count", statisticMessages.size());
                    ArrayList<String> list = new ArrayList<>();
                    Iterator<StatisticMessage> iterator = statisticMessages.iterator();
                    while (iterator.hasNext()) {
                        list.add(iterator.next().serialize());
                    }
                    intent.putStringArrayListExtra("list", list);
                    context.startService(intent);
                } catch (Exception e) {
                    McsLog.logError("statisticMessage--Exception" + e.getMessage());
                }
            }
            if (pushClient.isSupportPush()) {
                // Token, alias, application context and callback are stored on the singleton
                // before the register intent is built and started under its lock, then the method
                // returns.
                pushClient.token = token;
                pushClient.alias = alias;
                pushClient.context = context.getApplicationContext();
                pushClient.callback = cb;
                synchronized (pushClient.lock) {
                    Intent intent = pushClient.buildIntent(12289, "", null);
                    pushClient.context.startService(intent);
                    return;
                }
            }
        }
        // Reached when context is null or push is unsupported. The callback gets -2 and a null
        // second argument, and a null cb throws NullPointerException.
        cb.onRegister(-2, null);
    }

    public static void deleteRecursively(File file) {
        if (null != file) {
            try {
                // Children are deleted first so a directory is empty when its own delete runs.
                // listFiles returns null for unreadable paths, and then only the delete is tried.
                if (!file.isFile()) {
                    // 是目录或者文件夹的 进行递归遍历
                    File[] files = file.listFiles();
                    if (null != files) {
                        for (File f : files) {
                            deleteRecursively(f);
                        }
                    }
                }
                // The boolean result of delete is ignored, so a failed deletion goes unnoticed.
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
