package com.bridemex.drivingtest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.appsflyer.AppsFlyerLib;
import com.bridemex.learnerstestfree.R;

import app.ads.AdsManager;
import app.billing.BillingStore;
import app.consent.ConsentRequest;
import app.privacy.PrivacyDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Clase GLOBAL con funciones que se comparten entre todas las pantallas y que se referencian de forma estática
 */
public class AppUtils
{
	public static ArrayList<Question> questions;
	public static ArrayList<CategoryStat> categoryStats;

	public static String category;
	public static boolean adsEnabled;

    static
	{
		category = "C";
		TestRepository.selectTest(category);
		publisherId = "pub-0000000000000000";
	}

	public static void setProUpgrade(Context contexto, boolean enabled)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contexto);
		prefs.edit().putBoolean("PRO_UPGRADE_PREF_KEY", enabled).apply();
		TestRepository.selectTest(category);
		if (BaseActivity.getInstance() != null)
			BaseActivity.getInstance().onProStateChanged(enabled);
	}
	
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	
	    if (height > reqHeight || width > reqWidth) 
	    {
	
	        // Calculate ratios of height and width to requested height and width
	        if (width > height)
	        {
	        	final int heightRatio = Math.round((float) height / reqHeight);
	        	inSampleSize = heightRatio;
	        }
	        else
	        {
	        	final int widthRatio = Math.round((float) width / reqWidth);
	        	inSampleSize = widthRatio;
	        }
	    }
	
	    return inSampleSize;
	}

	static String publisherId;

	public static ConsentRequest createConsentRequest(Context context)
    {
	    ConsentRequest request = new ConsentRequest(context);
        request.setPublisherId(publisherId);
        request.setPrivacyUrl(RemoteConfigHelper.getPrivacyUrl());
        request.setMode(2);
        return request;
    }

	public static AlertDialog createDialog(Context context, String title, String message, String button)
	{
		return buildDialog(context, title, message, button, null, null, null);
	}

	public static AlertDialog buildDialog(Context context, String title, String message, String positiveButton, String negativeButton,
										  DialogInterface.OnClickListener onPositively,
										  DialogInterface.OnClickListener onNegative)
	{
		AlertDialog dialog = new AlertDialog.Builder(context).create();

		dialog.setTitle(title);
		dialog.setMessage(message);

		if (positiveButton != null)
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveButton, onPositively);
		if (negativeButton != null)
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeButton, onNegative);

		return dialog;
	}
	
	/**
	 * Regresa un bitmap de asset con un tamaño reducido en memoria
	 * @param sReqWidth ancho requerido a decodificar
	 * @param sReqHeight altura requerida a decodificar
	 * @return regresa el bitmap redimensionado
	 */
	public static Bitmap decodeSampledBitmap(String imageFile, int sReqWidth, int sReqHeight)
	{
	    // First decode with inJustDecodeBounds=true to check dimensions
	    
		InputStream stream = openAsset(imageFile);
		if (stream == null)
			return null;
		
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeStream(stream, null, options);
	    
	    try 
	    {
	    	stream.close();
	    }
	    catch (IOException e) 
	    {
	    }

	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, sReqWidth, sReqHeight);

	    stream = openAsset(imageFile);
	    
	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    Bitmap bmp = BitmapFactory.decodeStream(stream, null, options);

    	try 
    	{
	    	stream.close();
	    }
	    catch (IOException e) 
	    {
	    }
	    
	    return bmp;
	}
	
	/**
	 * Regresa el estado de upgrade a la versión de pago
	 * @return  
	 * <li>1 si es de pago
	 * <li>2 si es gratuita
	 */
	public static int getProState()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAppContext());
		if (prefs.getBoolean("PRO_UPGRADE_PREF_KEY", false))
			return 1;
		else
			return 2;
	}

	/**
	 * Carga un recurso del directorio assets
	 * @param recurso: Arhivo
	 * 
	 * @return Bitmap del archivo cargado o NULL si no existe
	 */
	public static Bitmap loadAssetBitmap(String recurso)
	{
		Bitmap imagen = null;
		try
		{
			AssetManager assetManager = getAppContext().getAssets();
			InputStream entrada = assetManager.open(recurso);
			imagen = BitmapFactory.decodeStream(entrada);
			entrada.close();
		}
		catch(IOException ex)
		{
		}
		return imagen;
	}
	
	/**
	 * Obtiene un InputStream de un recurso de assets
	 */
	public static InputStream openAsset(String nombre)
	{
		InputStream entrada = null;
		try
		{
			AssetManager assetManager = getAppContext().getAssets();
			entrada = assetManager.open(nombre);
		}
		catch(IOException ex)
		{
		}
		return entrada;
	}

	public static Context getAppContext()
	{
		return BaseActivity.getInstance();
	}
	
	public static String getAboutTitle(Context contexto)
	{
        // Coloco el nombre de la aplicación
        return contexto.getString(R.string.about_title_fmt, contexto.getString(R.string.app_name), "4.3");
	}

	public static void openProActivity(Activity activity)
	{
		activity.startActivity(new Intent(activity, GoProActivity.class));
	}

	public static void purchasePro(Activity activity, final String traffic, final BillingStore.PurchaseCallback callback)
	{
		final Activity m = activity;

		String sku = m.getString(R.string.sku_pro_upgrade);
		BillingStore.launchPurchaseFlow(activity, sku, (p, responseCode) -> {
			if (responseCode == 0)
			{
				Map<String, Object> eventValue = new HashMap<>();
				eventValue.put("af_channel", traffic);
				eventValue.put("af_content_type", "premium");
				eventValue.put("af_content_id", "pro_version");
				eventValue.put("af_revenue", 1.78);
				eventValue.put("af_currency", "EUR");

				AppsFlyerLib.getInstance().trackEvent(DrivingApp.getContext(), "af_purchase", eventValue);
			}

			if (callback != null)
				callback.onResult(p, responseCode);
		});
	}

	/**
	 * Crea el diálogo de privacidad para la configuración de anuncios
	 * @param contexto Contexto para el dialog
	 */
	public static PrivacyDialog.Builder createAdConsent(Context contexto)
	{
		PrivacyDialog.Builder builder = new PrivacyDialog.Builder(contexto);
		builder.setPrivacyUrl(RemoteConfigHelper.getPrivacyUrl());
		builder.setDismissCallback(AdsManager::refreshConsent);
		builder.setHideConsentConfig(getProState() == 1); // Is pro?
		return builder;
	}

	public static void showMessage(Context contexto, String titulo, String mensaje, String textoBotonOkey)
    {
        showDialogWithButtons(contexto, titulo, mensaje, textoBotonOkey, null, null, null);
    }

	/**
	 * Muestra un dialog con un mensaje y un botón o 2
	 * @param contexto Contexto para el dialog
	 * @param titulo Título del dialog
	 * @param mensaje Mensaje a mostrar
	 * @param botonPositivo Texto del botón positivo
	 * @param botonNegativo texto del botón negativo
	 * @param clickPositivo onClick para botón positivo
	 * @param clickNegativo onClick para botón negativo
	 */
	public static void showDialogWithButtons(Context contexto, String titulo, String mensaje, String botonPositivo, String botonNegativo,
			DialogInterface.OnClickListener clickPositivo, DialogInterface.OnClickListener clickNegativo)
	{
        AlertDialog dialog = buildDialog(contexto, titulo, mensaje, botonPositivo, botonNegativo, clickPositivo, clickNegativo);
        dialog.show();
	}

    /**
     * Comienza un examen nuevo random
     */
    public static void startTest(Activity activity)
	{
		TestRepository.startRandomExam(activity);
		
		Intent intent = new Intent(activity, TestActivity.class);
		intent.putExtra("Mode", TestActivity.MOCK_MODE);
		intent.putExtra("Question", 0);
		activity.startActivity(intent);
	}
}
