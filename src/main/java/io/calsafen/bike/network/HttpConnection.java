/*
 * Runs one HTTP POST off the main thread and hands the reply back to the HttpNetwork that created
 * it. The background step takes the URL and the request body as two string arguments, writes the
 * body as UTF-8, and returns the response text or null. onPostExecute then passes that result,
 * null included, to HttpNetwork.responseData.
 */
package io.calsafen.bike.network;

import android.os.AsyncTask;

import io.calsafen.bike.utility.Utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnection extends AsyncTask<String, Void, String> {
    private HttpNetwork network;

    public HttpConnection(HttpNetwork network){
        this.network = network;
    }

    @Override
    protected void onPreExecute() {
    }

    //Background
    @Override
    protected String doInBackground(String... values) {

        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        BufferedWriter writer = null;

        try {
            URL urlObj = new URL(values[0]);
            urlConnection = (HttpURLConnection) urlObj.openConnection();
            // Each limit is 30 seconds; going past one raises an IOException, which is logged
            // below and ends in a null result.
            urlConnection.setReadTimeout(30000);
            urlConnection.setConnectTimeout(30000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Cache-Control", "no-cache");

            writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
            writer.write(values[1]);
            writer.flush();

            // Only HTTP 200 yields a result; any other status falls through to the final return
            // null, which the caller treats as a failure.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

                StringBuffer responseBuffer = new StringBuffer();
                String data;

                // Lines are joined with no separator, so line breaks in the reply are dropped; a
                // JSON body parses the same either way.
                while (true) {
                    data = reader.readLine();
                    if (data == null) {
                        break;
                    }
                    responseBuffer.append(data);
                }

                return new String(responseBuffer);
            }
        } catch (IOException e) {
            Utility.LOG("cyrus", "IOException : " + e);
        }
         finally {
            urlConnection.disconnect();

            try {
                if (writer != null) writer.close();
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return null;
    }

    //Main Thread
    @Override
    protected void onPostExecute(String result) {
        network.responseData(result);
    }
}
