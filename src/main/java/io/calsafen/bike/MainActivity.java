/*
 * Hosts the app's single screen: it inflates the layout through view binding, links the bottom
 * navigation bar to the navigation controller of the main host fragment, and starts
 * ForecdTerminationService. Pressing back does not leave at once but asks for confirmation, and
 * only the confirm button reaches the default back handling, through exit. On destroy it cancels
 * the BLE timer task shared through Define.
 */
package io.calsafen.bike;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.calsafen.bike.databinding.ActivityMainBinding;
import io.calsafen.bike.utility.ForecdTerminationService;
import io.calsafen.bike.utility.Utility;

public class MainActivity extends AppCompatActivity {

    //바인드 객체 선언
    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //binding셋팅
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();

        setContentView(view);

        // findViewById finds the bar only because setContentView has already run above.
        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications)
                .build();

        //컨트롤러
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        //네비게이션 연결
        NavigationUI.setupWithNavController(binding.navView,navController);

        // Runs on every onCreate, including when the activity is recreated; calling startService
        // on a service that is already running delivers another start command rather than a second
        // instance.
        Intent itt = new Intent(this, ForecdTerminationService.class);
        startService(itt);




    }



    @Override
    public void onDestroy() {
        Utility.LOG(Define.DEBUG_TAG,"MainActivity onDestroy");
        // The task may never have been set; clearing it after cancel also keeps a later destroy
        // from cancelling it twice.
        if(Define.timerTaskBLE != null) {
            Define.timerTaskBLE.cancel();
            Define.timerTaskBLE = null;
        }

        super.onDestroy();



    }


    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("알림");        // 제목 설정
        builder.setMessage("앱을 종료하시겠습니까?");        // 메세지 설정
        builder.setCancelable(false);        // 외부 영역 터치, Back 버튼으로 다이얼로그가 닫히지 않도록 설정
        // 확인 버튼 설정
        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exit();    // 프로그램 종료
            }
        });
        // 취소 버튼 설정
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            // Left empty: the button closes the dialog by itself and the activity stays open.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // 다이얼로그 생성하여 보여주기
        builder.show();
    }

    /**
     * Calling super skips this class's override, so confirming runs the default back action
     * instead of showing the dialog again.
     */
    public void exit() {
        super.onBackPressed();
    }
}
