package com.melbelio.patient.myconsult;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.melbelio.patient.AppTestCase;
import com.melbelio.patient.R;
import com.melbelio.patient.base.MyApplication;
import com.melbelio.patient.chat.ChatActivity;
import com.melbelio.patient.chat.RegisterUtil;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatTest extends AppTestCase {

    private static List<EMMessage> conversation(String peer) {
        return EMClient.getInstance().chatManager().getConversation(peer, EMConversation.EMConversationType.Chat, true).getAllMessages();
    }

    @Test
    public void chatShowsTheDoctorAndTheConversationAndSendsText() {
        // The doctor writes first from his account on this machine, then the patient logs in as the splash does.
        RegisterUtil.register(MyApplication.getContext(), "yzx_hx_5", "yzx_hx_5");
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("请描述症状", "patient_hx_1"));
        RegisterUtil.register(MyApplication.getContext(), "patient_hx_1", "patient_hx_1");

        Intent intent = new Intent(MyApplication.getContext(), ChatActivity.class).putExtra("userId", "yzx_hx_5").putExtra("name", "王医生");
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("王医生", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        ListView list = (ListView) a.findViewById(R.id.list_message);
        assertEquals(1, list.getAdapter().getCount());

        EditText edit = (EditText) a.findViewById(R.id.edit_message);
        edit.setText("  ");
        a.findViewById(R.id.text_send).performClick();
        assertEquals(1, list.getAdapter().getCount());
        edit.setText("肚子疼");
        a.findViewById(R.id.text_send).performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("", edit.getText().toString());

        // Kept on this machine: the doctor's side of the conversation has it too.
        RegisterUtil.register(MyApplication.getContext(), "yzx_hx_5", "yzx_hx_5");
        EMMessage last = conversation("patient_hx_1").get(1);
        assertEquals("肚子疼", ((EMTextMessageBody) last.getBody()).getMessage());
        assertEquals(EMMessage.Direct.RECEIVE, last.direct());
    }
}
