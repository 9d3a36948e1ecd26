/*
 * Gathers device information, reports it to a backend and then acts on the backend's verdict. When
 * the reporter is created it stores the context and runs boxSymbol. That method reads every system
 * property through getprop and the raw /proc/cpuinfo lines, then connects BoxSymbolClient.
 * Whichever callback arrives uploads the joined list through BusinessRepository. The operation
 * type in the upload response decides whether nothing happens, a dialog is shown on the stored
 * context, or the process exits, so context must be set before boxSymbol runs.
 */
package com.eltator.logreport.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.logreport.impl.AbstractReporter;
import com.eltator.gamesdk.net.model.BoxSymbolBean;
import com.google.gson.Gson;
import com.zx.symbol.BoxSymbolClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoxSymbol extends AbstractReporter {

    /**
     * Set in onCreateReport and read later, asynchronously, by the upload success callback when it
     * builds the fbLogin dialog; it is null until onCreateReport has run.
     */
    Context context;

    private boolean isInit;

    private void boxSymbol() {
        final ArrayList<String> properties = props();
        ArrayList<String> cpuInfoList = cpuInfo();
        // When the read fails before any line arrives, cpuInfo returns an empty list, so the
        // cpuinfo entry is left out rather than sent as an empty bracket pair.
        if (!cpuInfoList.isEmpty()) {
            properties.add("cpuinfo=" + Arrays.toString(cpuInfoList.toArray()));
        }

        // The anonymous callback captures properties, so entries added on connection land in the
        // same list built above; every callback path uploads that list, with or without the
        // version entries.
        BoxSymbolClient.connect(context, new BoxSymbolClient.BoxSymbolCallback() {
            @Override
            public void onConnected(long version) {
                // On a successful connection two entries are appended before upload, so the text
                // sent looks like [ro.debuggable=0, ..., box_symbol_version=3,
                // is_box_symbol=false].
                properties.add("box_symbol_version=" + version);
                properties.add("is_box_symbol=" + BoxSymbolClient.isBoxSymbol());
                upload(Arrays.toString(properties.toArray()));
            }

            @Override
            public void onConnectError() {
                upload(Arrays.toString(properties.toArray()));
                Log.i("BoxSymbol", "onConnectError");
            }

            @Override
            public void onDisconnected() {
                upload(Arrays.toString(properties.toArray()));
                Log.i("BoxSymbol", "onDisconnected");
            }
        });
    }

    /**
     * 获取CPU信息
     */
    private static ArrayList<String> cpuInfo() {
        ArrayList<String> lines = new ArrayList<String>();
        Runtime runtime = Runtime.getRuntime();
        try {
            // 获取CPU信息
            Process proc = runtime.exec("cat /proc/cpuinfo");
            BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String str;
            while ((str = reader.readLine()) != null) {
                lines.add(str);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return lines;
    }

    private static String existSpecialFile() {
        File file = new File("/data");
        ArrayList<String> fileNames = new ArrayList<>();
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File file2 : files) {
                    if (file2.isFile()) {
                        fileNames.add(file2.getName());
                    }
                }
            } else {
                return "";
            }
        }

        return Arrays.toString(fileNames.toArray());
    }

    /**
     * Turns getprop output into name=value strings. For example, the line [ro.debuggable]: [0]
     * becomes ro.debuggable=0. A line with an empty value such as [x]: [] has no character for the
     * second group to match and is dropped, as is any line that does not match the pattern.
     */
    private ArrayList<String> props() {
        ArrayList<String> strings = new ArrayList<>();
        try {
            Pattern pattern = Pattern.compile("\\[(.+)\\]: \\[(.+)\\]");
            ProcessBuilder pb = new ProcessBuilder("getprop");
            Process process = pb.start();
            Scanner scanner = new Scanner(process.getInputStream());
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                Matcher matcher = pattern.matcher(line);
                if (matcher.matches()) {
                    String propName = matcher.group(1);
                    String propValue = matcher.group(2);
                    strings.add(propName + "=" + propValue);
                }
            }
            scanner.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strings;
    }

    /**
     * The argument is the bracketed list text built by Arrays.toString; a failed request is only
     * logged.
     */
    private void upload(String props) {
        BusinessRepository.provide().uploadCloudBoxSymbol(props, new Contract.CloudBoxSymbolBack() {
            @Override
            public void onDataNotAvailable(int code, String error, String requestId) {
                Log.i("BoxSymbol", code + "," + error);
            }

            @Override
            public void onSuccess(BoxSymbolBean dataV2) {
                Log.i("BoxSymbol", new Gson().toJson(dataV2));
                // Dispatches on the operation chosen by the server: pass does nothing, fbLogin
                // shows a dialog the user cannot dismiss with the server's error message, quit
                // logs and ends the process, and any other type logs the response again.
                switch (dataV2.getData().getOperation().getType()) {
                    case "pass":
                        break;
                    case "fbLogin":
                        new AlertDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage(dataV2.getErrorMessage())
                                .setCancelable(false).create().show();
                        break;
                    case "quit":
                        Log.i("BoxSymbol", dataV2.getErrorMessage());
                        // System.exit does not return, so the break after it is never reached.
                        System.exit(0);
                        break;
                    default:
                        Log.i("BoxSymbol", new Gson().toJson(dataV2));
                        break;
                }
            }
        });
    }


    @Override
    public void onCreateReport(final Context context, Bundle savedInstanceState) {
        super.onCreateReport(context, savedInstanceState);
        // Keeps the Activity that TwAPI hands in: the fbLogin dialog needs its window.
        this.context = context;
        // No guard applies here, so each call to onCreateReport triggers a fresh collection and
        // upload.
        boxSymbol();
    }

    /**
     * Only delegates to the base class; launcher creation triggers no collection.
     */
    @Override
    public void onLauncherCreateReport(Activity activity) {
        super.onLauncherCreateReport(activity);
    }
}
