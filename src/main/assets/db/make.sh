#!/bin/sh
# Builds the word-book asset databases from the SQL beside them (needs the sqlite3 command).
cd "$(dirname "$0")" && for db in books ebooks; do rm -f $db.db && sqlite3 $db.db < $db.sql; done
