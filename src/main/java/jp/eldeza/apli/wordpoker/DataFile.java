/*
 * Keeps data files in a directory named after the app inside the app's external files directory,
 * and adds a recursive file search and a confirmation dialog helper. Writing runs as writeInit,
 * any number of write calls, then writeExit. Reading runs as readInit, read, then readExit. Each
 * sequence uses the stream fields of one instance, so an instance holds one open file per
 * direction at a time. I/O errors are caught inside each method, printed and shown as a Toast
 * rather than thrown. The static searchFileName and dspDialog keep their working state in static
 * fields, so all callers share it.
 */
package jp.eldeza.apli.wordpoker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

class DataFile {
    /**
     * Position given to dspDialog; the OK listener copies it when the listener is built.
     */
    private static int delPos;
    /**
     * Created anew by every searchFileName call, so a list returned earlier keeps its own
     * contents.
     */
    private static ArrayList<File> paths;     // 検索結果を保持するArrayList
    /**
     * Callback from the latest dspDialog call, copied into the OK listener the same way as delPos.
     */
    private static DialogMethod dialogMethod;
    /**
     * Writer chain opened by writeInit and closed by writeExit; write touches only pw.
     */
    private FileOutputStream fos = null;
    private OutputStreamWriter osw = null;
    private PrintWriter pw = null;
    /**
     * Reader chain opened by readInit, drained by read and closed by readExit.
     */
    private FileInputStream fis = null;
    private InputStreamReader isr = null;
    private BufferedReader br = null;
    private Context context;
    private String app_name = null;

    public DataFile(Context context) {
        this.context = context;
        // Resolved once here; getPath appends it to every data path.
        app_name = context.getResources().getString(R.string.app_name);
    }

    /**
     * Ends with a slash so callers can append a bare file name, e.g. external dir /x/files and app
     * name W give /x/files/W/.
     */
    public String getPath() {
        // アプリ用外部ストレージ内のアプリ名ディレクトリ
        return context.getExternalFilesDir(null).getPath() + "/" + app_name + "/";
    }

    /**
     * Depth-first walk. Directories recurse into each child, and a directory whose listFiles
     * returns null is skipped. A file is added when its lowercased name ends with filename, so the
     * suffix must be passed in lowercase, e.g. ".txt" matches "A.TXT".
     */
    private static void search(File file, String filename) {
        String name;
        if (file.isDirectory()) {   // ファイルがディレクトリの場合
            File[] files = file.listFiles();

            if (files == null) {    // ファイル一覧を取得できない場合
                return;
            }
            for (File f : files) {  // ディレクトリ内のファイルを展開し再帰する
                search(f, filename);
            }
        } else {                    // ファイルの場合
            // 名前の末尾が一致すればArrayListに保存
            name = file.getName().toLowerCase();
            if (name.endsWith(filename)) {
                paths.add(file);
            }
        }
    }

    /**
     * Clears the shared list, walks from file and returns that list; it is empty when nothing
     * matches.
     */
    public static ArrayList<File> searchFileName(File file, String findName) {
        paths = new ArrayList<File>();    // 初期化

        search(file, findName);

        return paths;
    }

    /**
     * mkdir creates only the last directory level. The File is returned whether or not creation
     * succeeded; an IOException only shows a Toast.
     */
    public File makePathFile(String filePath) {
        // Data用ディレクトリ作成
        String path = getPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }

        // Data用ファイル作成
        String path2 = getPath() + filePath;
        File file2 = new File(path2);
        if (!file2.exists()) {
            try {
                file2.createNewFile();
            } catch (IOException e) {
                Toast.makeText(context, "ファイル生成に失敗しました。\nスマホの「設定」から「アプリの権限」を選択し、当アプリの「ストレージ」をＯＮにしてください。", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        return file2;
    }

    /**
     * True only when both the data directory and the named file exist; nothing is created.
     */
    public boolean checkPathFile(String filePath) {
        String path = getPath();
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        String path2 = getPath() + filePath;
        File file2 = new File(path2);
        if (!file2.exists()) {
            return false;
        }
        return true;
    }

    /**
     * A missing file is ignored.
     */
    public void delete(String filePath) {
        // Data用ファイル削除
        String path = getPath() + filePath;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Goes through makePathFile, so the file is created if absent. Append is false, so any
     * existing content is truncated before UTF-8 text is written through pw.
     */
    public void writeInit(String file) {
        try {
            fos  = new FileOutputStream(makePathFile(file), false);
            osw  = new OutputStreamWriter(fos, "UTF-8");
            pw   = new PrintWriter(osw);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context,"SDカードが入ってないかアプリに権限(ストレージ)がありません", Toast.LENGTH_LONG).show();
            if (pw != null) {
                pw.close();
            }
            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Closing pw flushes the appended text. If writeInit never ran, the null fields throw and the
     * catch closes whichever streams are non-null.
     */
    public void writeExit() {
        try {
            pw.close();
            osw.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (pw != null) {
                pw.close();
            }
            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends val with no line separator, so callers add their own newlines. A null pw, e.g. after
     * a failed writeInit, throws and lands in the catch, which shows a Toast.
     */
    public void write(String val) {
        try {
            pw.append(val);
        } catch (Exception e) {
            Toast.makeText(context,"SDカードが入ってないかアプリに権限(ストレージ)がありません", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            if (pw != null) {
                pw.close();
            }
            if (osw != null) {
                try {
                    osw.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike writeInit, this does not create the file, so a missing file goes to the catch and
     * shows a Toast.
     */
    public void readInit(String file) {
        try {
            fis  = new FileInputStream(getPath() + file);
            isr  = new InputStreamReader(fis, "UTF-8");
            br = new BufferedReader(isr);
        } catch (Exception e) {
            Toast.makeText(context,"ファイル読込に失敗しました。\nスマホの「設定」から「アプリの権限」を選択し、当アプリの「ストレージ」をＯＮにしてください。", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Must follow readInit; the catch closes each stream that is non-null.
     */
    public void readExit() {
        try {
            br.close();
            isr.close();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Collects every remaining line, without its line separator, into a new list. The list is
     * never null. After an error it holds the lines read so far, and the reader chain has been
     * closed.
     */
    public ArrayList<String> read() {
        ArrayList<String> val = null;
        String line;

        try {
            val = new ArrayList<String>();
            while( (line = br.readLine()) != null ) {
                val.add(line);
            }
        } catch (Exception e) {
            Toast.makeText(context,"ファイル読込に失敗しました。\nスマホの「設定」から「アプリの権限」を選択し、当アプリの「ストレージ」をＯＮにしてください。", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return val;
    }

    /**
     * Shows an OK and キャンセル dialog. OK calls method.ok(pos), while キャンセル only dismisses the
     * dialog.
     */
    static public void dspDialog(Context context, String title, String msg, int pos, DialogMethod method) {

        delPos = pos;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // ダイアログの設定
        builder.setTitle(title);              //タイトル
        builder.setMessage(msg);            //内容

        // リスナーの保持
        dialogMethod = method;

        // ラベル(OK)設定
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            // Copied from the static fields when the listener is created, so a later dspDialog
            // call does not change the position or callback of a dialog already shown.
            private int pos     = delPos;
            private DialogMethod dm = dialogMethod;
            public void onClick(DialogInterface dlg, int whichButton) {
                // OK ボタン押下時の処理
                dm.ok(pos);
            }
        });

        // ラベル(キャンセル)設定
        builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int whichButton) {
                // CANCEL ボタン押下時は何もしない
            }
        });
        // ダイアログの生成と表示
        builder.show();
    }

}
