/*
 * Static wrappers that start and stop the handset vibrator and switch the backlight on and off
 * through the Siemens game API.
 */
import com.siemens.mp.game.Light;
import com.siemens.mp.game.Vibrator;

class Lib_vl {
    public static void start_vibrator() {
        Vibrator.startVibrator();
    }
	
    public static void stop_vibrator() {
        Vibrator.stopVibrator();
    }
	
    public static void set_light_on(){
        Light.setLightOn();
    }
 	
    public static void set_light_off(){
        Light.setLightOff();
    }
}
