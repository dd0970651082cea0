/*
 * Validates four email fields when OK is tapped and, if all pass, opens a chooser for an email app
 * with a prefilled invitation addressed to the four trimmed entries. The first field is required,
 * while the other three may be left empty. Each check method writes its own validMail flag. The
 * click handler resets all four to false, runs every check, then reads the flags together.
 */
package com.no.trace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class EmailInvite extends Activity{
	
	EditText mail1,mail2,mail3,mail4;
	Button ok;
	Boolean validMail1,validMail2,validMail3,validMail4;
	Share sharedPrefs;
	
	public void emailchk(EditText e)
	{
		
		if(e.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z]+")&&e.getText().toString().length()>0)
			 {
	          validMail1=true;
	         }
	        else
	        {
	        	// setError marks the field with the colored message and leaves the text untouched.
	        	e.setError(Html.fromHtml("<font color='#e14f4f'>Enter a valid Email address</font>"));
	        	validMail1=false;
	        	
	        }
		
	}
	
	
	
	/**
	 * An empty field counts as valid, which makes this field optional; any other text must match
	 * the same pattern as emailchk.
	 */
	public void emailchk2(EditText e)
		 {
		
	        if(e.getText().toString().length()==0){
	        	validMail2=true;
		        }
	       else if(e.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z]+")&&e.getText().toString().length()>0)
			 {
	          validMail2=true;
	         }
		        else{
		        	e.setError(Html.fromHtml("<font color='#e14f4f'>Enter a valid Email address</font>"));
			        validMail2=false;
		        }
	        
	       }
	
	/**
	 * Same rule as emailchk2, applied to the third field.
	 */
	public void emailchk3(EditText e)
	 {
	
        if(e.getText().toString().length()==0){
        	validMail3=true;
	        }
       else if(e.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z]+")&&e.getText().toString().length()>0)
		 {
          validMail3=true;
         }
	        
	        
	        else{
	        	e.setError(Html.fromHtml("<font color='#e14f4f'>Enter a valid Email address</font>"));
		        validMail3=false;
	        }
        
       }
	
	
	public void emailchk4(EditText e)
	 {
	
        if(e.getText().toString().length()==0){
        	validMail4=true;
	        }
       else if(e.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9._-]+\\.+[a-zA-Z]+")&&e.getText().toString().length()>0)
		 {
          validMail4=true;
         }
	        
	        else{
	        	e.setError(Html.fromHtml("<font color='#e14f4f'>Enter a valid Email address</font>"));
		        validMail4=false;
	        }
        
       }
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email);
		
		mail1=(EditText)findViewById(R.id.mailid1);
        mail2=(EditText)findViewById(R.id.mailid2);
        mail3=(EditText)findViewById(R.id.mailid3);
        mail4=(EditText)findViewById(R.id.mailid4);
        ok=(Button)findViewById(R.id.okbutton);
	    
        
	    ok.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View arg0) {
	            	// Reset before the checks so a result from an earlier click cannot carry over.
	            	validMail1=false;
	    	        validMail2=false;
	    	        validMail3=false;
	    	        validMail4=false;
	                // All four checks run even when one fails, so every bad field shows its error
	                // at once.
	                emailchk(mail1);
	                emailchk2(mail2);
	                emailchk3(mail3);
	                emailchk4(mail4);
	                System.out.println(validMail1);
	                System.out.println(validMail2);
	                System.out.println(validMail3);
	                System.out.println(validMail4);
	                // The checks use the raw text, but the addresses sent are trimmed.
	                String temp1=mail1.getText().toString().trim();
            		String temp2=mail2.getText().toString().trim();
            		String temp3=mail3.getText().toString().trim();
            		String temp4=mail4.getText().toString().trim();
            		
            		
   	                if(validMail1&&validMail2&&validMail3&&validMail4){
	            		
	                	Intent email = new Intent(Intent.ACTION_SEND);
	                	email.putExtra(Intent.EXTRA_EMAIL, new String[]{temp1,temp2,temp3,temp4});
	                	email.putExtra(Intent.EXTRA_SUBJECT, "Try NOTRACE app");
	                	email.putExtra(Intent.EXTRA_TEXT, "I now use NOTRACE for all my text messaging, I can use an existing number or even my own name as my sender ID. I can now send messages free that disappear after a few seconds and no record is ever kept. I never regret sending any messages anymore, here try for yourself. Link is https://play.google.com/store/apps/details?id=com.no.trace .Don't forget to send me your NOTRACE ID when you have registered so we can communicate in complete privacy.");
	                  
	                //need this to prompts email client only
	                	email.setType("message/rfc822");

	                	startActivity(Intent.createChooser(email, "Choose an Email client :"));	            		
	            	}
	            	
	            	
	            }
	    });


	}

}
