/*
 * Handles a command cast to com.vivo.push.b.t_2 by sorting its set and unset topic lists into
 * aliases ("ali/") and tags ("tag/"), with the prefix removed. Each group with anything to add or
 * remove is passed to e_2 and then posted through com.vivo.push.m_2.b as a Runnable, ab for tags
 * and ac_2 for aliases. The Runnable carries the request code, both lists and the request id.
 */
package com.vivo.push.d;

import com.vivo.push.e_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class aa extends z_2 {
    aa(com.vivo.push.o_2 msg) {
        super(msg);
    }

    @Override
    protected final void a(com.vivo.push.o_2 msg) {
        com.vivo.push.b.t_2 cmd = (com.vivo.push.b.t_2) msg;
        List setTopic = cmd.d();
        List<String> unSetTopic = cmd.e();
        List<String> tags = new ArrayList<>();
        List aliases = new ArrayList();
        List removeTags = new ArrayList();
        List removeAliases = new ArrayList();
        int requestCode = cmd.h();
        String requestId = cmd.g();
        if (setTopic != null) {
            Iterator<String> it = setTopic.iterator();
            while (it.hasNext()) {
                String topic = it.next();
                // Topics with neither prefix are dropped; e.g. "ali/bob" becomes alias "bob" and
                // "tag/vip" becomes tag "vip".
                if (topic.startsWith("ali/")) {
                    aliases.add(topic.replace("ali/", ""));
                } else if (topic.startsWith("tag/")) {
                    tags.add(topic.replace("tag/", ""));
                }
            }
        }
        if (unSetTopic != null) {
            Iterator<String> unsetIterator = unSetTopic.iterator();
            while (unsetIterator.hasNext()) {
                String removedTopic = unsetIterator.next();
                if (removedTopic.startsWith("ali/")) {
                    removeAliases.add(removedTopic.replace("ali/", ""));
                } else if (removedTopic.startsWith("tag/")) {
                    removeTags.add(removedTopic.replace("tag/", ""));
                }
            }
        }
        if (tags.size() > 0 || removeTags.size() > 0) {
            if (tags.size() > 0) {
                e_2.a().a(tags);
            }
            // When any tag is being removed, 10000 is passed here in place of the command's
            // request code.
            e_2.a().a(cmd.g(), removeTags.size() > 0 ? 10000 : requestCode);
            com.vivo.push.m_2.b(new ab(this, requestCode, tags, removeTags, requestId));
        }
        if (aliases.size() > 0 || removeAliases.size() > 0) {
            if (aliases.size() > 0) {
                // Only the first alias is passed to e_2.b.
                e_2.a().b((String) aliases.get(0));
            }
            e_2.a().a(cmd.g(), requestCode);
            com.vivo.push.m_2.b(new ac_2(this, requestCode, aliases, removeAliases, requestId));
        }
    }
}
