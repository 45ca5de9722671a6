package com.brabevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brabevio.mqtt.VSMqttService;

public class DummyActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts VSMqttService and closes at once. The activity shows nothing of its own.
        Intent intent = new Intent(DummyActivity.this, VSMqttService.class);
        startService(intent);

        finish();
    }
}
