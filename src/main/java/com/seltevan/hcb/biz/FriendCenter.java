/*
 * Keeps the friend list in memory and filters it by relation; loadAll fetches it through
 * FriendsLoader only while nothing is held, and get reads whatever has arrived so far.
 */
package com.seltevan.hcb.biz;

import com.seltevan.hcb.loader.FriendsLoader;
import com.seltevan.hcb.loader.UserListLoader;
import com.seltevan.hcb.model.bean.UserInfo;
import com.seltevan.hcb.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendCenter {

    private List<UserInfo> friends;

    public void loadAll() {
        if (null == friends) {
            new FriendsLoader().allFriends(new UserListLoader.UserListReactor() {
                @Override
                public void succeed(List<UserInfo> users) {
                    friends = users;
                }

                // Errors are ignored and friends stays null, so the next loadAll call requests the
                // list again.
                @Override
                public void onError(String code, String reason) {
                }
            });
        }

    }

    public List<UserInfo> get(int relation) {
        // Always a fresh list: empty until a load has succeeded, a copy of every friend for
        // relation 0, otherwise only those whose relation string parses to the same number.
        List<UserInfo> list = new ArrayList<UserInfo>();
        if (!ListUtil.isEmpty(friends)) {
            if (relation == 0) { // 0全部
                list.addAll(friends);
            } else {
                for (UserInfo user : friends) {
                    if (relation == Safer.parseInt(user.getRelation())) {
                        list.add(user);
                    }
                }
            }
        }
        return list;
    }


}
