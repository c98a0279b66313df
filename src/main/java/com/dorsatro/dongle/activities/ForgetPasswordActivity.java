/*
 * Collects username, first name, last name and email, checks that the required fields are filled
 * in, and sends them as query parameters of a forget_password GET to the base URL from
 * MeterController. The inner PasswordResetTask runs the request. Its doInBackground returns the
 * response body and records failure in the task's own success and errorMessage fields.
 * onPostExecute reads those fields on the UI thread. When the call succeeds and the body is not
 * exactly "fail", the body is taken as the new password and mailed to the entered address through
 * MailSender, after which the session preferences are cleared.
 */
package com.dorsatro.dongle.activities;

import com.dorsatro.dongle.R;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.MailSender;
import unnamed.MeterController;
import unnamed.ReportUtils;

public class ForgetPasswordActivity extends AppCompatActivity 
{
	public EditText usernameField,firstNameField,lastNameField, emailField;
	public TextView messageView;
    /**
     * Set from the inputs on each valid submit. PasswordResetTask reads username and email later
     * in onPostExecute, so they must be set before the task starts.
     */
    public String username,firstName,lastName,email,requestUrl;
    public Button submitButton;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_forget_password);
		
		Toolbar topbar  = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(topbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		ImageView backButton = (ImageView) findViewById(R.id.backButton);
		 
		usernameField = (EditText) findViewById(R.id.usernameInput);
		firstNameField = (EditText) findViewById(R.id.firstNameInput);
		lastNameField = (EditText) findViewById(R.id.lastNameInput);
		emailField = (EditText) findViewById(R.id.emailInput);
		messageView = (TextView) findViewById(R.id.messageText);
	    submitButton = (Button) findViewById(R.id.forgetPasswordSubmitButton);
		
		submitButton.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) 
			{
				// The checks run in order and stop at the first empty field, so each tap shows
				// only one error. Last name is never required and may be sent empty.
				if(usernameField.getText().length()==0 || usernameField.getText().toString()=="")
				   {
					   usernameField.setError("please enter username!!");
				   }
				else if(firstNameField.getText().length()==0 || firstNameField.getText().toString()=="")
				   {
					   firstNameField.setError("please enter First name!!");
				   }
				else if(emailField.getText().length()==0 || emailField.getText().toString()=="")
				   {
					   emailField.setError("please enter Email!!");
				   }
				else{
					 username = usernameField.getEditableText().toString();
					 firstName = firstNameField.getEditableText().toString();
					 lastName = lastNameField.getEditableText().toString();
					 email =emailField.getEditableText().toString();
		            
					 messageView.setText("");
					   
					 // Each value passes through Uri.encode, so spaces, & and = in user input
					 // cannot split or add query parameters. For example, "a b&c" becomes
					 // "a%20b%26c". The base URL is used as a plain prefix, with no separator
					 // added.
					 requestUrl=MeterController.getInstance(ForgetPasswordActivity.this).getBaseUrl()+"forget_password?username="+Uri.encode(username)+"&firstname="+Uri.encode(firstName)+"&"+"lastname="+Uri.encode(lastName)+"&"+"email="+Uri.encode(email);
				 				 
					 ConnectivityManager cm = (ConnectivityManager) 
				                getSystemService(Context.CONNECTIVITY_SERVICE);
				        
				     // getActiveNetworkInfo returns null when there is no active network, so null
				     // is treated as offline, the same as a network that is not connected.
				     NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				     if(!(activeNetwork != null && activeNetwork.isConnected()))
				     {
					      messageView.setText("Network connection not available.");
				    	 
				    	
				     }else{
					      // A new task is created for every submit, because an AsyncTask instance
					      // can be executed only once.
					      new PasswordResetTask(ForgetPasswordActivity.this).execute(requestUrl);
				   
				     }
				}
			}
		});
	}
	
/**
 * An inner, non-static class, so it can read the activity's username and email and call
 * getApplicationContext and getBaseContext. success starts true and is cleared by every failure
 * path in doInBackground.
 */
public class  PasswordResetTask extends AsyncTask<String, Void, String> {
		
		
        		
	    public String errorMessage="";
	    public boolean success=true;
	    public Context context;
	    /**
	     * The context is used only to build the MailSender.
	     */
	    public PasswordResetTask(Context context){
	    	this.context=context;
	    }

		@Override
	    public String doInBackground(String... url) 
	    {
	    	InputStream in=null;
	    	HttpURLConnection httpClient=null;
	    	String responseText="";
	    	
	        try 
	        {
	            URL obj = new URL(url[0]);
	            httpClient=(HttpURLConnection) obj.openConnection();
	            // A 5 s connect timeout; no read timeout is set here.
	            httpClient.setConnectTimeout(5000);
	            // getResponseCode performs the GET, the default method. Integer division keeps the
	            // class of the code, so 404 / 100 = 4 and the request is rejected, while 204 / 100
	            // = 2 passes.
	            int responsecode=httpClient.getResponseCode();
	            System.out.println(responsecode);
	            if((responsecode/100)!=2)
				{
					System.out.println("server error");
					errorMessage="server error";
					success=false;
					// The empty responseText is returned, but success is false, so onPostExecute
					// shows errorMessage and ignores the text.
					return responseText;
				}
	            System.out.println("server");
	             in = httpClient.getInputStream();
	            
	            		

	            if (in != null) 
	            {
	            	
	            	responseText = ReportUtils.readAll(in);
	            } else 
	            {
	               errorMessage="fail to connect";
	               success=false;
	            }
	        } 
	        catch (Exception e) 
	        {
		        // Any exception, such as a malformed URL or an IOException, marks failure and uses
		        // its localized message as the text for the toast.
		        success=false;
		        errorMessage=e.getLocalizedMessage();
	        }
	        finally
	        {
	        	// This runs on every path, including the early return on a non-2xx code, where the
	        	// stream is still null and only the connection is disconnected.
	        	if (in != null)
	        	{
	        		try
	        		{
	        			in.close();
	        		}
	        		catch (Exception ignored)
	        		{
	        		}
	        	}
	        	if (httpClient != null)
	        	{
	        		httpClient.disconnect();
	        	}
	        }
	        return responseText; 
	           
	    }

	    @Override
	    public void onPostExecute(String result) 
	    {
           // Runs on the UI thread after doInBackground. success, not the returned string, tells a
           // failed call from a real reply.
           if(success)
	       {
        	// The server reports details that do not match with the exact body "fail"
        	// (case-sensitive); any other body is taken as the new password.
        	if(!result.equals("fail"))
        	{
        		String messageBody="Username:   "+username+"\nNew Password :    "+result;
        		String fromAddress="data@acmeenergy.example"; 
        		String fromPassword="SMTP_PASSWORD_PLACEHOLDER";
        		String toAddress=email;
        		String subject="New Password for Acme Energy dongle application Login";
        		
        		 // sendMail is inside the try, so a failure shows the exception message and leaves
        		 // the session preferences in place.
        		 MailSender mailSender =new MailSender(context,fromAddress,fromPassword);
    	         try
    	         {
    	        	 mailSender.sendMail(subject, messageBody, fromAddress, toAddress);
    	        	 System.out.println("successfully sent password to email");
    	        	 // Reached only when sendMail returned without throwing.
    	        	 MeterController.getInstance(ForgetPasswordActivity.this).clearSessionPreferences();
    	         }
    	         catch(Exception ex)
    	         {
    	        	 Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
    		         
    	         }
        		
        		
        	}else
        		{
        		
        		      Toast.makeText(getBaseContext(),"provide details are incorrect!!", Toast.LENGTH_SHORT).show();
        		}
	       }
	       else
	       {
		  
	    	   // errorMessage comes from doInBackground: "server error", "fail to connect", or an
	    	   // exception's message.
	    	   Toast.makeText(getBaseContext(),errorMessage, Toast.LENGTH_SHORT).show();
	       }

		  
	    }

}
}
