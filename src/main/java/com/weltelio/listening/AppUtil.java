/*
 * Provides a process-wide singleton of helpers for a listening app: letter-pair similarity and
 * word splitting, resource decryption, file and zip handling, a SQLite offline-resource store,
 * word audio playback and dictionary lookup. init must run first, because it stores the
 * application context and builds the base, Res, Tmp and WordAudio directories into static fields.
 * playWord, copyDictAssets, deleteOfflineResource and the lookup methods all read those fields.
 * Each database helper opens a fresh connection per call and closes it before returning. Word
 * audio plays from a cached file named after the Base64 form of the word, or is fetched by a
 * downloader that receives this instance.
 */
package com.weltelio.listening;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import com.jakewharton.disklrucache.DiskLruCache;

public class AppUtil {

    /**
     * Set by init and used by methods that take no Context, such as playWord, the Context-free
     * getDatabase and the toasts; it is null until init runs.
     */
    public static Context appContext;
    private static int version = 1;
    public static String logTag = "Util";
    private static AppUtil instance = null;
    public String value;
    private boolean initialized = false;
    private SimpleDateFormat dateFormat;
    /**
     * Screen size passed to init; it stays -1 until then.
     */
    public int width = -1;
    public int height = -1;
    /**
     * Absolute directory paths filled in by init. They are null before it runs, and string
     * concatenation of a null field yields "null" at the start of a path.
     */
    public static String baseDir, resDir = null, tmpDir = null, wordAudioDir = null;

    // 缓存图片
    DiskLruCache imageCache = null;

    /**
     * Only read through isPending; nothing in this class assigns it.
     */
    boolean pending = false;

    /**
     * Set by loadItemAsync before its download starts and returned by getCurrentItem.
     */
    ResourceItem currentItem  = null;

    // 是否正在播放声音
    boolean inProgress = false;

    // 变形规则
    private List suffixRules;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private AppUtil() {}

    /**
     * 计算两组字母对的相似度
     */
    public static double similarity(List pairs1, List pairs2) {
        // Works on a copy so each matched pair from pairs2 is removed and counts only once; "aaa"
        // against "aa" gives [aa,aa] against [aa], so only one match is found.
        List remaining = new ArrayList<>(pairs2);
        int matched = 0;
        for (int i = pairs1.size() - 1; i >= 0; i--) {
            char[] pair = (char[]) pairs1.get(i);
            for (int j = remaining.size() - 1; j >= 0; j--) {
                char[] other = (char[]) remaining.get(j);
                if (pair[0] == other[0] && pair[1] == other[1]) {
                    remaining.remove(j);
                    // A match consumes one pair from each list, so it adds 2.
                    matched += 2;
                    break;
                }
            }
        }
        // Yields the Dice ratio 2×common/(n1+n2). For "night" [ni,ig,gh,ht] and "nacht"
        // [na,ac,ch,ht] only "ht" matches, giving 2/8 = 0.25. Identical lists give 1.0, and two
        // empty lists give 0.0/0, which is NaN.
        return (double) matched / (pairs1.size() + pairs2.size());
    }

    /**
     * 将字符串拆分为相邻字母对
     */
    public static List letterPairs(String str) {
        ArrayList pairs = new ArrayList<>();
        // Strings shorter than two characters produce an empty list; "abc" gives [ab, bc].
        for (int i = 0; i < str.length() - 1; i++) {
            pairs.add(new char[]{str.charAt(i), str.charAt(i + 1)});
        }
        return pairs;
    }

    /**
     * 将句子拆分为单词，并记录每个单词的起止位置
     */
    public static List splitWords(String sentence) {
        List words = new ArrayList<>();
        int length = sentence.length();
        StringBuffer buffer = new StringBuffer();
        // Token numbers start at 1 and advance only when a word is emitted.
        int index = 1;
        int start = -1;
        for (int i = 0; i < length; i++) {
            char ch = sentence.charAt(i);
            // Only ASCII letters and digits build a word. Other characters, such as an apostrophe
            // or a hyphen, are skipped without ending it, so "don't" becomes "dont".
            if (ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z' || ch >= '0' && ch <= '9') {
                if (start == -1) {
                    start = i;
                }
                buffer.append(ch);
            } else if ((ch == ' ' || ch == '.' || ch == '?' || ch == '!' || ch == ','
                    || ch == '"' || ch == ')') && start > -1) {
                // A listed delimiter closes a word only while one is open (start > -1), so runs
                // such as ", " yield no empty tokens. end is the delimiter's index, which makes
                // the range half-open: in "Hi, you", "Hi" gets start 0 and end 2.
                CollectionItem2 token = new CollectionItem2(index);
                token.name = buffer.toString();
                token.start = start;
                token.end = i;
                token.type = 0;
                words.add(token);
                buffer = new StringBuffer();
                index++;
                start = -1;
            }
        }
        // Emits the word still open at the end of the sentence with end = length; in "Hi, you",
        // "you" gets start 4 and end 7.
        if (buffer.length() > 0) {
            CollectionItem2 token = new CollectionItem2(index);
            token.name = buffer.toString();
            token.start = start;
            token.end = length;
            token.type = 0;
            words.add(token);
        }
        return words;
    }

    /**
     * 以UTF-8读取文件内容
     */
    public static String readFile(String filePath) {
        // Stays "" when opening or reading fails, because content is assigned only after the whole
        // file has been read; callers cannot tell a failure from an empty file.
        String content = "";
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(filePath);
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            // Decodes as UTF-8 regardless of the platform default charset.
            Reader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            int len;
            while ((len = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, len);
            }
            content = writer.toString();
            reader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the raw stream even when reading failed; on success, closing the reader has
            // already closed it.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     * 解密数据
     */
    public static byte[] decrypt(byte[] data, String password, byte[] salt) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // Derives a key from the password, then decrypts with password-based MD5/DES using the
        // given salt and 100 iterations. Key, padding and algorithm errors propagate as the
        // declared exceptions.
        Key key = getKey(password);
        PBEParameterSpec spec = new PBEParameterSpec(salt, 100);
        Cipher cipher = Cipher.getInstance("PBEWITHMD5andDES");
        cipher.init(Cipher.DECRYPT_MODE, key, spec);
        return cipher.doFinal(data);
    }

    private static Key getKey(String password) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Only the password characters go into the key spec; decrypt supplies the salt and
        // iteration count separately.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray());
        return SecretKeyFactory.getInstance("PBEWITHMD5andDES").generateSecret(spec);
    }

    final String encodeBase64(String str) {
        // Encodes the string's bytes in the platform default charset. NO_WRAP keeps the result on
        // one line so playWord can place it inside a file name.
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }

    /**
     * 播放音频文件，失败时删除该文件
     */
    final void playAudio(String path) {
        try {
            // Creates a new player per call, and the completion listener attached after start
            // releases it when playback ends.
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(path);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
            player.start();
            player.setOnCompletionListener(new PlayerCompletionListener(this));
        } catch (Exception e) {
            // On any failure the file is deleted, so the next playWord for that word finds no
            // cached audio and downloads it again.
            Toast.makeText(appContext, "Play word audio failed. Please retry.", Toast.LENGTH_SHORT).show();
            try {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
    }

    public SQLiteDatabase getDatabase(Context ctx, DatabaseMode mode) {
        SQLiteDatabase db = null;
        // Each call builds a new helper on the fixed database file with schema version 1, and the
        // caller must close the returned database. A null mode matches neither branch and returns
        // null.
        ListeningDbHelper helper = new ListeningDbHelper(ctx, "mydidaenglish.db", null, 1);
        if (mode == DatabaseMode.Read) {
            db = helper.getReadableDatabase();
        } else if (mode == DatabaseMode.Write) {
            db = helper.getWritableDatabase();
        }
        return db;
    }

    public SQLiteDatabase getDatabase(DatabaseMode mode) {
        SQLiteDatabase db = null;
        // Same as the Context overload but uses appContext, so init must have run.
        ListeningDbHelper helper = new ListeningDbHelper(appContext, "mydidaenglish.db", null, 1);
        if (mode == DatabaseMode.Read) {
            db = helper.getReadableDatabase();
        } else if (mode == DatabaseMode.Write) {
            db = helper.getWritableDatabase();
        }
        return db;
    }

    /***
     * 解密资源文件
     */
    public byte[] decryptResource(String id, String filePath){
        // Reads the whole file as text and treats it as the Base64 form of the ciphertext.
        String encBuffer=readFile(filePath);
        // The id supplies both secrets: its first 8 characters are the password, and everything
        // from index 24 on, as ASCII bytes, is the salt. An id shorter than 24 characters throws
        // StringIndexOutOfBoundsException here, outside the try.
        String passwd=id.substring(0,8);
        String xsalt=id.substring(24);
        byte[] buffer = null;
        // Any decoding or decryption failure is logged and null is returned, so callers must check
        // for null.
        try {
            buffer = decrypt(Base64.decode(encBuffer, Base64.DEFAULT),passwd,xsalt.getBytes("ASCII"));
        } catch (UnsupportedEncodingException e) {
            Log.e(logTag,e.getMessage());
        } catch (Exception ex) {
            Log.e(logTag,ex.getMessage());
        }
        return buffer;
    }

    /***
     * 获得版本号
     */
    public int getVersionCode(Context ctx) {
        // Falls back to 1 when the package lookup fails.
        int versionCode = 1;
        try{
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        }catch(Exception ex){
            Log.e(logTag,ex.getMessage());
        }
        return versionCode;
    }

    /***
     * dp转换为px
     */
    public static int dpToPx(Context ctx, float dp) {
        // The cast truncates: 10dp at density 1.5 gives 15, but 1dp gives 1.5 and becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources()
                .getDisplayMetrics());
    }

    private String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps the signed byte to 0..255, so -1 becomes "ff". Single digits
            // are zero-padded, so 0x0A becomes "0a", and every byte yields exactly two characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }

        return builder.toString();
    }
    /**
     * md5加密
     * @return md5加密后的字符串
     */
    public String md5(String str) {
        String key = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Hashes the default-charset bytes, which gives 32 lowercase hex characters.
            md5.update(str.getBytes());
            key = toHex(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            // When MD5 is unavailable the decimal hashCode is returned instead, in a different
            // format and length.
            key = String.valueOf(str.hashCode());
        }
        return key;
    }

    /***
     * 对zip文件解压
     */
    public void unzip(File zipFile,File folder) throws IOException {
        ZipFile zipFiles = new ZipFile(zipFile);
        // Appends a trailing separator so the prefix test below cannot match a sibling such as
        // "out2" when the target is "out".
        String folderPath = folder.getCanonicalPath();
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        for (Enumeration entries = zipFiles.entries(); entries.hasMoreElements();) {
            ZipEntry zipEntry = (ZipEntry) entries.nextElement();
            File file = new File(folder, zipEntry.getName());
            // Each entry is resolved against the folder, and its canonical path must stay inside
            // it. An entry such as "../x" closes the archive and aborts with IOException, leaving
            // any files already written in place.
            if (!file.getCanonicalPath().startsWith(folderPath)) {
                zipFiles.close();
                throw new IOException("Zip entry outside target folder: " + zipEntry.getName());
            }
            // Directory entries are not created on their own; the parent folders of each file
            // entry are made on demand.
            if (zipEntry.isDirectory()) {
            } else {
                // Existing files are overwritten, since FileOutputStream truncates them.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                InputStream is = zipFiles.getInputStream(zipEntry);
                OutputStream os = new FileOutputStream(file);
                byte[] buffer = new byte[1024 * 4];
                int len = -1;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                os.close();
                is.close();
            }
        }
        zipFiles.close();
    }

    /**
     * 将输入流复制到输出流对象中去
     *
     * @throws IOException
     */
    void copyStream(InputStream in, OutputStream out)
            throws IOException {
        // Neither stream is flushed or closed here; the caller owns both.
        byte[] buf = new byte[1024];
        int len ;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }
    /***
     * 检测当前系统是否Wifi网络
     * @param ctx  当前Activity的Context对象。
     * @return 如果为wifi网络则返回true,否则返回false
     */
    public boolean isWifi(Context ctx){
        ConnectivityManager connMgr = (ConnectivityManager)
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is checked; a null result means no active connection, so the
        // method returns false.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isWifiConn = false;
        if (networkInfo == null){
            return  false;
        }
        if (networkInfo != null){
            isWifiConn = (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
        }
        return isWifiConn;
    }

    /**
     * 将字典文件拷贝至Dict目录
     */
    public void copyDictAssets( Resources res, AssetManager assetManager){
        // Depends on init having set baseDir; mkdir creates only this one level.
        File dictFolder=new File(baseDir+File.separator+"Dict");
        if (!dictFolder.exists())
            dictFolder.mkdir();
        for (String filePath : new String[]{"dict/dict.dict.dz", "dict/dict.idx", "dict/dict.ifo", "dict/dict.yaidx"}) {
            try {
                // substring(5) drops the "dict/" prefix, leaving names such as "dict.idx".
                String fileName=filePath.substring(5);
                File file=new File(dictFolder+File.separator+fileName);
                // Files already present are left untouched, so each asset is copied at most once.
                if (!file.exists()){
                    // 读取字典文件
                    InputStream is = assetManager.open(filePath);
                    // 写出到硬盘
                    OutputStream os = new FileOutputStream(dictFolder + File.separator + fileName);

                    copyStream(is, os);
                    is.close();
                    os.flush();
                    os.close();
                }
            } catch (Exception e) {
                // A failure on one file is logged, and the loop moves on to the next file.
                Log.e(logTag,e.getMessage());
            }
        }
    }

    /**
     * 删除文件或目录
     * @param   filePath    被删除文件的文件名
     */
    public void deleteFile(String filePath) {//删除文件

        // Empties the path first if it is a directory, because File.delete removes only empty
        // directories. It then deletes the path itself, whether a file or the now-empty directory.
        deleteDirectory(filePath);
        filePath=filePath.toString();
        File myDelFile=new File(filePath);
        myDelFile.delete();
    }

    /**
     * 删除目录下的所有内容
     */
    public boolean deleteDirectory(String dirPath) {
        boolean deleted = false;
        File dir = new File(dirPath);
        // A missing path or a plain file deletes nothing and returns false.
        if (dir.exists() && dir.isDirectory()) {
            String[] names = dir.list();
            deleted = false;
            for (int i = 0; i < names.length; i++) {
                File child;
                if (dirPath.endsWith(File.separator)) {
                    // Avoids a doubled separator when dirPath already ends with one.
                    child = new File(dirPath + names[i]);
                } else {
                    child = new File(dirPath + File.separator + names[i]);
                }
                if (child.isFile()) {
                    child.delete();
                }
                if (child.isDirectory()) {
                    // Empties each subdirectory recursively, then removes it through deleteFile,
                    // which empties it again (now with nothing to do) before deleting it.
                    deleteDirectory(dirPath + "/" + names[i]);
                    deleteFile(dirPath + "/" + names[i]);
                    // Returns true only if at least one subdirectory was removed; a folder holding
                    // only files returns false even though those files were deleted.
                    deleted = true;
                }
            }
            return deleted;
        }
        return deleted;
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * 删除离线资源
     */
    public void deleteOfflineResource(ResourceItem currentItem, Context ctx) {
        // Removes the database row first, then the resource folder under resDir.
        SQLiteDatabase db = AppUtil.getInstance().getDatabase(ctx, DatabaseMode.Write);
        db.delete("OfflineRes", "id=?", new String[]{currentItem.id});
        db.close();
        File fRes = new File(resDir + File.separator + currentItem.id);
        if (fRes.exists()) {
            try {
                deleteFile(fRes.getPath());
                // The two saved position keys for this id are cleared only when the folder
                // existed.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
                SharedPreferences.Editor editor = sp.edit();
                editor.remove(currentItem.id + "_FT_CURR_POSITION");
                editor.remove(currentItem.id + "_SS_CURR_POSITION");
                editor.commit();
            } catch (Exception e) {
                Log.e(logTag, "delete folder failed. " + e.getMessage());
            }
        }
    }

    /**
     * 获得当前ResourceItem
     */
    public ResourceItem getCurrentItem() {
        return currentItem;
    }

    /**
     * 播放声音
     */
    public void playWord(String w) {
        // Rejects a new request while a word is still being played or downloaded, and shows a
        // short notice instead.
        if (inProgress) {
            Toast.makeText(appContext, "\u4eb2\uff0c\u4f60\u70b9\u7684\u592a\u5feb\u4e86..", Toast.LENGTH_SHORT).show();
            return;
        }

        // Normalizes with a fixed locale so case mapping does not depend on the device language; "
        // Hello " becomes "hello".
        String word = w.toLowerCase(Locale.US).trim();

        // Cached audio is keyed by the Base64 form of the normalized word plus ".mp3", inside
        // wordAudioDir.
        File file = new File(wordAudioDir + File.separator + encodeBase64(word) + ".mp3");
        Log.i("TAG", file.getName());
        if (file.exists()) {
            // The flag covers only the synchronous prepare and start in playAudio and is cleared
            // before the sound finishes.
            inProgress = true;
            playAudio(file.getAbsolutePath());
            inProgress = false;
        } else {
            // Without a connected network no download is attempted, and the flag stays clear.
            boolean networkConnected = this.isNetworkConnected(appContext);
            if (!networkConnected) {
                Toast.makeText(appContext,
                        appContext.getResources().getString(R.string.networkissue),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // Sets the flag before the downloader starts; nothing in this method clears it
            // afterwards.
            inProgress = true;
            new AudioDownloader(this, word).execute();
        }
    }

    /**
     * 获取图片资源专用缓存目录。
     * <p/>
     * mounted()返回采用缓存SD卡。
     */
    public File getCacheFile(Context ctx, String uniqueName) {
        String cachePath = null;
        // Uses the external cache when storage is mounted or built in, and only if
        // getExternalCacheDir returns a directory; otherwise it falls back to the internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File exDir = ctx.getExternalCacheDir();
            if (exDir != null) {
                cachePath = exDir.getPath();
            }
        }
        if (cachePath == null) {
            cachePath = ctx.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 获得所有的变形规则
     */
    public List getSuffixRules() {
        // Returns the live list built by init, or null before init has run.
        return suffixRules;
    }

    /**
     * 获取所有已下载的资源ID
     */
    public List<String> getDownloadedIds(Context ctx) {
        List<String> ids = new ArrayList<String>();
        SQLiteDatabase db = AppUtil.getInstance().getDatabase(ctx, DatabaseMode.Read);
        // Only rows of type 'U' count as downloaded; isFavorite reads type 'C' rows from the same
        // table.
        Cursor c = db.rawQuery("SELECT id FROM OfflineRes where type='U'", null);
        while (c.moveToNext()) {
            ids.add(c.getString(0));
        }
        c.close();
        db.close();
        return ids;
    }

    /**
     * 计算已下载的资源有多少
     */
    public int countOfflineRes(Context ctx) {
        SQLiteDatabase db = AppUtil.getInstance().getDatabase(ctx, DatabaseMode.Read);
        // Counts every row regardless of type.
        Cursor c = db.rawQuery("SELECT count(id) FROM OfflineRes", null);
        int count = 0;
        if (c.moveToNext()) {
            count = c.getInt(0);
        }
        c.close();
        db.close();
        return count;
    }

    /**
     * 获取合集中已下载的资源
     */
    public List loadCollectionDownloadedData(Context ctx, String collectionId) {
        List items = new ArrayList<>();
        try {
            SQLiteDatabase db = AppUtil.getInstance().getDatabase(ctx, DatabaseMode.Read);
            // Joins OfflineRes with Coll on the resource id, filters by collection and keeps the
            // collection's position order; collectionId is bound as a parameter.
            Cursor c = db.rawQuery("select a.id,a.title,a.desc,a.pic from OfflineRes a,Coll b where a.id=b.rid and b.cid=?"
                    + " order by b.position", new String[]{collectionId});
            while (c.moveToNext()) {
                ResourceItem item = new ResourceItem();
                item.id = c.getString(0);
                item.type = "U";
                item.title = c.getString(1);
                item.description = c.getString(2);
                item.picture = c.getString(3);
                item.downloaded = true;
                items.add(item);
            }
            c.close();
            db.close();
            return items;
        } catch (Exception e) {
            // On an error the items read so far are returned, which may be none.
            Log.e(logTag, "LoadCollectionDownloadedData exception: " + e.getMessage());
        }
        return items;
    }

    /**
     * 解析日期，失败时返回当前时间
     */
    public Date parseDate(String str) {
        // Creates the formatter once and reuses it on later calls.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        }
        Date date;
        try {
            date = dateFormat.parse(str);
        } catch (ParseException e) {
            // Unparseable input such as "abc" yields the current time.
            date = Calendar.getInstance(Locale.CHINA).getTime();
        }
        return date;
    }

    public SimpleDateFormat getDateTimeFormat() {
        // Returns a new instance on each call, using the default locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 获取单例实例。
     */
    public static AppUtil getInstance() {
        // Created lazily on first use and shared afterwards.
        if (instance == null) {
            instance = new AppUtil();
        }
        return instance;
    }

    /**
     * 初始化目录、图片缓存和变形规则
     */
    public void init(int width, int height, String baseDir, Context main) {
        // The flag is set before any directory work, so it reads true even if later steps fail.
        initialized = true;

        AppUtil.appContext = main;
        this.width = width;
        this.height = height;
        // mkdir creates only one level, so the given baseDir must already exist.
        File baseDirFile = new File(baseDir + File.separator + "WelteLio");
        if (!baseDirFile.exists()) {
            baseDirFile.mkdir();
        }
        AppUtil.baseDir = baseDirFile.getAbsolutePath();
        File resDirFile = new File(AppUtil.baseDir + File.separator + "Res");
        if (!resDirFile.exists()) {
            resDirFile.mkdir();
        }
        AppUtil.resDir = resDirFile.getAbsolutePath();

        File fTemp = new File(AppUtil.baseDir + File.separator + "Tmp");
        if (!fTemp.exists()) {
            fTemp.mkdir();
        }
        AppUtil.tmpDir = fTemp.getAbsolutePath();


        File fLab = new File(AppUtil.baseDir + File.separator + "WordAudio");
        if (!fLab.exists()) {
            fLab.mkdir();
        }
        AppUtil.wordAudioDir = fLab.getAbsolutePath();



        // 初始化图片缓存
        try {
            File cacheDir = getCacheFile(main, "bitmap");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            // Opens a 10 MB (10485760-byte) disk LRU cache with one value per entry. The app
            // version code serves as the cache version, so a new version code discards old
            // entries.
            imageCache = DiskLruCache.open(cacheDir, getVersionCode(main), 1, 10 * 1024 * 1024);

        } catch (IOException e) {
            // On failure imageCache stays null.
            Log.e(logTag, e.getMessage());
        }
        // 变形规则
        if (suffixRules == null)
            suffixRules = new ArrayList();
        else
            suffixRules.clear();
        // The rules are added in a fixed order on every init. An existing list is cleared rather
        // than replaced, so references obtained from getSuffixRules see the new contents.
        suffixRules.add(new StringPair("s", ""));
        suffixRules.add(new StringPair("r", ""));
        suffixRules.add(new StringPair("d", ""));
        suffixRules.add(new StringPair("es", ""));
        suffixRules.add(new StringPair("ly", ""));
        suffixRules.add(new StringPair("er", ""));
        suffixRules.add(new StringPair("st", ""));
        suffixRules.add(new StringPair("ed", ""));
        suffixRules.add(new StringPair("ing", ""));
        suffixRules.add(new StringPair("est", ""));
        suffixRules.add(new StringPair("ally", ""));
        suffixRules.add(new StringPair("ies", "y"));
        suffixRules.add(new StringPair("ly", "e"));
        suffixRules.add(new StringPair("y", "e"));
        suffixRules.add(new StringPair("y", "e"));
        suffixRules.add(new StringPair("ily", "y"));
        suffixRules.add(new StringPair("ier", "y"));
        suffixRules.add(new StringPair("iest", "y"));
        suffixRules.add(new StringPair("ied", "y"));
        suffixRules.add(new StringPair("ing", "e"));
        suffixRules.add(new StringPair("ying", "ie"));
    }

    /**
     * 检测网络状态是否连接
     *
     * @return true表示网络已连接可以通讯、false表示网络中断无法通讯
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Unlike isWifi, any network in the CONNECTED state counts, not just the active one.
        if (mConnectivityManager != null) {
            NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
            if (mNetworkInfo != null) {
                for (int i = 0; i < mNetworkInfo.length; i++) {
                    if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /***
     * 判断是否为收藏的资源
     */
    public Boolean isFavorite(Context ctx, String id) {
        Boolean favorite = false;
        try {
            SQLiteDatabase db = AppUtil.getInstance().getDatabase(ctx, DatabaseMode.Read);
            Cursor c = db.rawQuery("SELECT id FROM OfflineRes where type='C' and id=?", new String[]{id});
            if (c.moveToNext()) {
                favorite = true;
            }
            c.close();
            db.close();
        } catch (Exception e) {
            Log.e(logTag, "getIsFavorite exception: " + e.getMessage());
        }
        return favorite;
    }

    /**
     * 重启指定的activity
     */
    public void restartActivity(Activity activity) {
        Intent intent = new Intent();
        // Relaunches the same Activity class with CLEAR_TOP and then finishes the old instance.
        intent.setClass(activity.getApplicationContext(), activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Clears the initialized flag, so isInitialized reports false afterwards.
        AppUtil.getInstance().release();
        activity.finish();
    }

    public void loadItemAsync(Context ctx, ResourceItem item, Handler handler) {
        // Sets currentItem before the async download starts, so getCurrentItem returns this item
        // while it loads.
        currentItem = item;
        new ResourceDownloader(this, ctx, item, handler).execute();
    }


    public void loadImage(final ImageView imgView, final String url) {
        if (!url.isEmpty()) {
            // Only URLs starting with "http", which includes "https", are loaded; empty or other
            // URLs leave the view unchanged.
            if (url.startsWith("http")) {
                new BitmapLoader(this, imgView, url).execute();
            }
        }
    }

    /**
     * 在本地字典中查询单词
     */
    public String lookupWord(String word) {
        // Opens a new DictReader per call on base/Dict/dict, the file-name prefix shared by the
        // files that copyDictAssets writes.
        return new DictReader(baseDir + File.separator + "Dict" + File.separator + "dict").lookup(word);
    }

    public String lookupWordEntry(String word) {
        return new DictReader(baseDir + File.separator + "Dict" + File.separator + "dict").lookupEntry(word);
    }

    public Typeface getTypeface(String family) {
        // Any other family name falls back to sans serif.
        if (family.equals("serif"))
            return Typeface.SERIF;
        else if (family.equals("monospace"))
            return Typeface.MONOSPACE;
        else
            return Typeface.SANS_SERIF;
    }

    public void release() {
        // Clears only the flag; the directories, cache and context stay set.
        initialized = false;
    }
}
